/*
 * String constants grouped in one holder. The SQL_ entries are statement ids, each prefixed with
 * the gmap-integrate namespace. The EXP_ATTR_ entries are attribute names for a caller's name and
 * password and for corporation, department and position codes.
 */
package com.torderio.gmap.integrate;

public class IntegrateKeys {
    /**
     * List reads, one per entity type: corporation, department, position and employee.
     */
    public static final String SQL_GET_CORP_INFO = "gmap-integrate.getCorpInfoList";
    
    public static final String SQL_GET_DEPT_INFO = "gmap-integrate.getDeptInfoList";
    
    public static final String SQL_GET_POSITION = "gmap-integrate.getPositionList";
    
    public static final String SQL_GET_EMP_INFO = "gmap-integrate.getEmpInfoList";
    
    /**
     * Inserts and deletes come in matched pairs per entity, so an entity's add and remove ids
     * change together.
     */
    public static final String SQL_INSERT_CORP_INFO = "gmap-integrate.insertCorpInfo";
    
    public static final String SQL_DELETE_CORP_INFO = "gmap-integrate.deleteCorpInfo";
    
    public static final String SQL_INSERT_DEPT_INFO = "gmap-integrate.insertDeptInfo";
    
    /**
     * Department, employee and position each also have an insert and delete pair for a link to
     * another entity: department to corporation, employee to position, and position to department.
     */
    public static final String SQL_INSERT_DEPT_CORP_INFO = "gmap-integrate.insertDeptCorpInfo";
    
    public static final String SQL_DELETE_DEPT_INFO = "gmap-integrate.deleteDeptInfo";
    
    public static final String SQL_DELETE_DEPT_CORP_INFO = "gmap-integrate.deleteDeptCorpInfo";
        
    public static final String SQL_INSERT_EMP_INFO = "gmap-integrate.insertEmpInfo";
    
    public static final String SQL_INSERT_EMP_POSI_INFO = "gmap-integrate.insertEmpPosiInfo";
    
    public static final String SQL_DELETE_EMP_INFO = "gmap-integrate.deleteEmpInfo";
    
    public static final String SQL_DELETE_EMP_POSI_INFO = "gmap-integrate.deleteEmpPosiInfo";
    
    public static final String SQL_INSERT_POSITION = "gmap-integrate.insertPosition";
    
    public static final String SQL_INSERT_POSITION_DEPT = "gmap-integrate.insertPositionDept";
    
    public static final String SQL_DELETE_POSITION = "gmap-integrate.deletePosition";
    
    public static final String SQL_DELETE_POSITION_DEPT = "gmap-integrate.deletePositionDept";
    
    /**
     * These hold attribute names, not values. The password entry names the attribute, and no
     * secret is stored here.
     */
    public static final String EXP_ATTR_CALL_NAME = "callName";
    
    public static final String EXP_ATTR_CALL_PWD = "callPwd";
    
    public static final String EXP_ATTR_CORP_CODE = "corpCode";
    
    public static final String EXP_ATTR_DEPT_CODE = "deptCode";
    
    public static final String EXP_ATTR_POSI_CODE = "posiCode";
}
