/*
 * Applies organisation changes pushed by another system to the database. Each add or delete first
 * rejects an empty code or expand string, then parses expand as XML and checks the caller name and
 * password it carries against the registered callers. Only then does it write one main row; for
 * departments, positions and employees it also writes a second row linking the record to its
 * parent, when the XML supplies the needed codes. Updates are a delete followed by an add with the
 * same arguments. Rejected input and SQL failures come back as false, with the SQLException logged
 * rather than thrown.
 */
package com.torderio.gmap.integrate.service.impl;

import com.torderio.gmap.integrate.CorpInfo;
import com.torderio.gmap.integrate.DeptInfo;
import com.torderio.gmap.integrate.EmpInfo;
import com.torderio.gmap.integrate.IntegrateKeys;
import com.torderio.gmap.integrate.Position;
import com.torderio.gmap.integrate.service.EmbedIntegrateService;
import com.torderio.gmap.pub.GeneralFunc;
import com.torderio.gmap.util.XMLTools;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class EmbedIntegrateServiceImpl extends BaseIntegrateService implements
		EmbedIntegrateService {

	/**
	 * Unlike the other adds, a unit takes its parent from parentCode rather than from expand, and
	 * no link row is written.
	 */
	public boolean addCorpInfo(String corpCode, String corpName,
			String parentCode, int nd, String expand) {

		// Validation comes before parsing, so a null or empty expand never reaches XMLTools; the
		// same check opens every add and delete.
		if (expand == null || expand.length() == 0 || corpCode == null
				|| corpCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		// Credentials come from the expand XML, so each call is authenticated on its own, with no
		// session involved.
		if (!this.checkPermission(doc)) {

			return false;
		}

		CorpInfo corpInfo = new CorpInfo();
		corpInfo.setCode(corpCode);
		// The single name argument fills both the full name and the short name.
		corpInfo.setFullName(corpName);
		corpInfo.setName(corpName);
		corpInfo.setNd(nd);
		corpInfo.setParentCode(parentCode);

		try {
			dao.insert(IntegrateKeys.SQL_INSERT_CORP_INFO, corpInfo);
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean addDeptInfo(String deptCode, String deptName,
			String parentCode, int nd, String expand) {

		if (expand == null || expand.length() == 0 || deptCode == null
				|| deptCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {

			return false;
		}

		DeptInfo deptInfo = new DeptInfo();
		deptInfo.setCode(deptCode);
		deptInfo.setName(deptName);
		deptInfo.setNd(nd);
		deptInfo.setParentCode(parentCode);
		// The unit code comes from expand, not from an argument; when getNodeAttr yields its null
		// default, the department-unit link below is skipped.
		deptInfo.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));

		try {
			dao.insert(IntegrateKeys.SQL_INSERT_DEPT_INFO, deptInfo);
			// The link row is written only after the main row, and only when a unit code was
			// supplied.
			if (deptInfo.getCoCode() != null) {

				dao.insert(IntegrateKeys.SQL_INSERT_DEPT_CORP_INFO, deptInfo);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean addEmpInfo(String empCode, String empName, String userId,
			String userName, String sex, String phone, String email,
			String identityCard, String caSerial, int nd, String expand) {
		if (expand == null || expand.length() == 0 || empCode == null
				|| empCode.length() == 0) {
			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {
			return false;
		}

		EmpInfo empInfo = new EmpInfo();
		empInfo.setCode(empCode);
		empInfo.setName(empName);
		empInfo.setEmail(email);
		empInfo.setIdentityCard(identityCard);
		// Every employee added here is stored with isLogin "Y".
		empInfo.setIsLogin("Y");
		empInfo.setNd(nd);
		empInfo.setPhone(phone);
		empInfo.setSex(sex);
		empInfo.setUserId(userId);
		empInfo.setUserName(userName);
		// The employee's unit, org and position codes all come from expand, and any of them may be
		// null.
		empInfo.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));
		empInfo.setOrgCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_DEPT_CODE, null));
		empInfo.setPosiCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_POSI_CODE, null));

		try {
			dao.insert(IntegrateKeys.SQL_INSERT_EMP_INFO, empInfo);
			// getCode is empCode, which was already checked to be non-empty, so the position link
			// depends on the unit and org codes; a null position code is still carried into the
			// link insert.
			if (empInfo.getCoCode() != null && empInfo.getOrgCode() != null
					&& empInfo.getCode() != null) {

				dao.insert(IntegrateKeys.SQL_INSERT_EMP_POSI_INFO, empInfo);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean addPosition(String posiCode, String posiName, int nd,
			String expand) {

		if (expand == null || expand.length() == 0 || posiCode == null
				|| posiCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {

			return false;
		}

		Position posi = new Position();
		posi.setCode(posiCode);
		posi.setName(posiName);
		posi.setNd(nd);
		posi.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));
		posi.setOrgCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_DEPT_CODE, null));

		try {
			dao.insert(IntegrateKeys.SQL_INSERT_POSITION, posi);
			// A position is linked to a department only when expand supplies both the unit code
			// and the org code.
			if (posi.getCoCode() != null && posi.getOrgCode() != null) {

				dao.insert(IntegrateKeys.SQL_INSERT_POSITION_DEPT, posi);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	/**
	 * The delete matches on code and nd alone; a unit has no link row to remove.
	 */
	public boolean deleteCorpInfo(String corpCode, int nd, String expand) {

		if (expand == null || expand.length() == 0 || corpCode == null
				|| corpCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {

			return false;
		}

		CorpInfo corpInfo = new CorpInfo();
		corpInfo.setCode(corpCode);
		corpInfo.setNd(nd);

		try {
			dao.delete(IntegrateKeys.SQL_DELETE_CORP_INFO, corpInfo);
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean deleteDeptInfo(String deptCode, int nd, String expand) {

		if (expand == null || expand.length() == 0 || deptCode == null
				|| deptCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {

			return false;
		}

		DeptInfo deptInfo = new DeptInfo();
		deptInfo.setCode(deptCode);
		deptInfo.setNd(nd);
		// The department's unit code must be repeated in the delete's expand for the
		// department-unit link to be removed; without it only the main row is deleted.
		deptInfo.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));

		try {
			dao.delete(IntegrateKeys.SQL_DELETE_DEPT_INFO, deptInfo);
			if (deptInfo.getCoCode() != null) {

				dao.delete(IntegrateKeys.SQL_DELETE_DEPT_CORP_INFO, deptInfo);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean deleteEmpInfo(String empCode, int nd, String expand) {

		if (expand == null || expand.length() == 0 || empCode == null
				|| empCode.length() == 0) {
			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {
			return false;
		}

		EmpInfo empInfo = new EmpInfo();
		empInfo.setCode(empCode);
		empInfo.setNd(nd);
		empInfo.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));
		empInfo.setOrgCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_DEPT_CODE, null));
		empInfo.setPosiCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_POSI_CODE, null));

		try {
			dao.delete(IntegrateKeys.SQL_DELETE_EMP_INFO, empInfo);
			// Mirrors addEmpInfo: the employee-position link is removed only when expand names the
			// unit and org codes.
			if (empInfo.getCoCode() != null && empInfo.getOrgCode() != null
					&& empInfo.getCode() != null) {

				dao.delete(IntegrateKeys.SQL_DELETE_EMP_POSI_INFO, empInfo);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	public boolean deletePosition(String posiCode, int nd, String expand) {

		if (expand == null || expand.length() == 0 || posiCode == null
				|| posiCode.length() == 0) {

			return false;
		}

		Document doc = XMLTools.stringToDocument(expand);
		if (!this.checkPermission(doc)) {

			return false;
		}

		Position posi = new Position();
		posi.setCode(posiCode);
		posi.setNd(nd);
		posi.setCoCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CORP_CODE, null));
		posi.setOrgCode(XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_DEPT_CODE, null));

		try {
			dao.delete(IntegrateKeys.SQL_DELETE_POSITION, posi);
			if (posi.getCoCode() != null && posi.getOrgCode() != null) {

				dao.delete(IntegrateKeys.SQL_DELETE_POSITION_DEPT, posi);
			}
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

	/**
	 * An update is a delete followed by an add with the same expand. For example, renaming unit C
	 * deletes the row for C and that nd, then inserts it again with the new name. If the delete is
	 * rejected nothing is added; if the add fails after a successful delete, the method returns
	 * false with the row already deleted. checkPermission runs once in each step.
	 */
	public boolean updateCorpInfo(String corpCode, String corpName,
			String parentCode, int nd, String expand) {

		boolean delResult = this.deleteCorpInfo(corpCode, nd, expand);
		if (delResult) {

			return this.addCorpInfo(corpCode, corpName, parentCode, nd, expand);
		} else {

			return false;
		}
	}

	public boolean updateDeptInfo(String deptCode, String deptName,
			String parentCode, int nd, String expand) {

		boolean delResult = this.deleteDeptInfo(deptCode, nd, expand);
		if (delResult) {

			return this.addDeptInfo(deptCode, deptName, parentCode, nd, expand);
		} else {

			return false;
		}
	}

	public boolean updateEmpInfo(String empCode, String empName, String userId,
			String userName, String sex, String phone, String email,
			String identityCard, String caSerial, int nd, String expand) {
		
		// Both steps see the same expand, so the delete removes the position link under the same
		// condition on unit and org codes under which the add recreates it.
		boolean delResult = this.deleteEmpInfo(empCode, nd, expand);
		if (delResult) {

			return this.addEmpInfo(empCode, empName, userId, userName, sex,
					phone, email, identityCard, caSerial, nd, expand);
		} else {

			return false;
		}
	}

	public boolean updatePosition(String posiCode, String posiName, int nd,
			String expand) {
		
		boolean delResult = this.deletePosition(posiCode, nd, expand);
		if (delResult) {

			return this.addPosition(posiCode, posiName, nd, expand);
		} else {

			return false;
		}
	}

	/**
	 * Reads the caller name and password attributes from the parsed expand document.
	 */
	private boolean checkPermission(Document doc) {

		String callName = XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CALL_NAME);
		String callPwd = XMLTools.getNodeAttr(doc, IntegrateKeys.EXP_ATTR_CALL_PWD);

		return this.checkPermission(callName, callPwd);
	}

	private boolean checkPermission(String callName, String callPwd) {

		// 根据同步文件中的身份认证信息，判断对方系统有没有同步权限: 须是登记的调用方, 口令与库中的摘要相符
		Map params = new HashMap();
		params.put("callName", callName);
		// The password passes through GeneralFunc.encodePwd before the query, so the query
		// compares the encoded value with the stored one.
		params.put("callPwd", GeneralFunc.encodePwd(callPwd));
		try {
			// A count above zero means at least one registered caller matches both the name and
			// the encoded password; a query failure denies the call.
			return dao.queryForCount("gmap-integrate.countSyncCaller", params) > 0;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}

}
