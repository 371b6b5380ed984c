/*
 * Declares the operations another system calls to push organisation data in: adding, deleting and
 * updating units, departments, positions and employees, each keyed by a code and an nd value, plus
 * two message lookups. The boolean methods report success. Each of them also takes an expand
 * string. EmbedIntegrateServiceImpl parses that string as XML holding the caller's name and
 * password and the unit, department and position codes that link a record to its parents.
 */
package com.torderio.gmap.integrate.service;

public interface EmbedIntegrateService {
	
	//增加单位
	public boolean addCorpInfo(String corpCode,String corpName,String parentCode,int nd,String expand);

	//增加部门
	public boolean addDeptInfo(String deptCode,String deptName,String parentCode,int nd,String expand);

	//增加岗位
	public boolean addPosition(String posiCode,String posiName,int nd,String expand);

	//增加人员
	public boolean addEmpInfo(String empCode,String empName,String userId,String userName,String sex,
			String phone,String email,String identityCard,String caSerial,int nd,String expand);

	//删除单位
	public boolean deleteCorpInfo(String corpCode,int nd, String expand);
	
	//删除部门
	public boolean deleteDeptInfo(String deptCode,int nd, String expand);
	
	//删除岗位
	public boolean deletePosition(String posiCode,int nd, String expand);
	
	//删除人员
	public boolean deleteEmpInfo(String empCode,int nd, String expand);
	
	//修改单位
	public boolean updateCorpInfo(String corpCode,String corpName,String parentCode,int nd,String expand);
	
	//更改部门
	public boolean updateDeptInfo(String deptCode,String deptName,String parentCode,int nd,String expand);
	
	//修改岗位
	public boolean updatePosition(String posiCode,String posiName,int nd,String expand);
	
	//更新人员
	public boolean updateEmpInfo(String empCode,String empName,String userId,String userName,String sex,String phone,
			String email,String identityCard,String caSerial,int nd,String expand);
	
	//待办任务
	public void getToDoMessage(String userId, int maxCount);
	
	//邮件(包括已办事宜等)
	public void getDoneMessage(String userId, int maxCount);
}
