-- passwords: sa/admin123, zhangsan/zs123456, lisi/ls123456, wangwu1 and wangwu2/ww123456 (SHA-256 of GeneralFunc.encodePwd)
insert into GMAP_USER values ('sa', '系统管理员', '240be518fabd2724ddb6f04eeb1da5967448d7e831c08c8fa822809f74c720a9', null);
insert into GMAP_USER values ('zhangsan', '张三', '5d89e1f0996c69a121c04350d985d35a375624ee34d54c7a631f2419d78bb8a2', 'CA0001');
insert into GMAP_USER values ('lisi', '李四', '5644491399497f845f895ff8cf84bd628e2bd3a72452b57e94051a79317fc873', null);
insert into GMAP_USER values ('wangwu1', '王五', '0519b9eaf15072cdaa4ac8a8d508f0293e533db377c91e30d8c75ea7380ddfbb', null);
insert into GMAP_USER values ('wangwu2', '王五', '0519b9eaf15072cdaa4ac8a8d508f0293e533db377c91e30d8c75ea7380ddfbb', null);
insert into GMAP_USER_ADDR values ('lisi', '192.0.2.10', '00-11-22-33-44-55');

insert into GMAP_CORP values ('C01', 2026, '总公司', '示例集团总公司', null);
insert into GMAP_CORP values ('C0101', 2026, '分公司', '示例集团分公司', 'C01');
insert into GMAP_DEPT values ('D01', 2026, '办公室', null);
insert into GMAP_DEPT values ('D0101', 2026, '文书科', 'D01');
insert into GMAP_DEPT values ('D02', 2026, '财务部', null);
insert into GMAP_DEPT_CORP values ('D01', 2026, 'C01');
insert into GMAP_DEPT_CORP values ('D0101', 2026, 'C01');
insert into GMAP_DEPT_CORP values ('D02', 2026, 'C0101');
insert into GMAP_POSITION values ('P01', 2026, '科员');
insert into GMAP_POSITION values ('P_ADMIN', 2026, '管理员');
insert into GMAP_POSITION values ('P_OUT', 2026, '外聘顾问');
insert into GMAP_POSI_DEPT values ('P01', 2026, 'C01', 'D0101');
insert into GMAP_POSI_DEPT values ('P_ADMIN', 2026, 'C01', 'D01');
insert into GMAP_EMP values ('E001', 2026, '张三', 'zhangsan', '张三', '男', '010-1234', 'zhangsan@example.com', null, 'Y');
insert into GMAP_EMP values ('E002', 2026, '王五', 'wangwu1', '王五', '男', null, null, null, 'Y');
insert into GMAP_EMP values ('E_OUT', 2026, '外部专家', null, null, '女', null, null, null, 'N');
insert into GMAP_EMP_POSI values ('E001', 2026, 'C01', 'D0101', 'P01');
insert into GMAP_EMP_POSI values ('E002', 2026, 'C01', 'D01', 'P_ADMIN');
-- the OA system may synchronise the organisation (password oa123456)
insert into GMAP_SYNC_CALLER values ('oa', '4bbc48e146831a484aad206c8e17c955113fd052ed93af3d94987b8162844dd2');

insert into GMAP_MENU values ('M_ROOT', '系统菜单', null, 0);
insert into GMAP_MENU values ('M_SYS', '系统管理', 'M_ROOT', 1);
insert into GMAP_MENU values ('M_BIZ', '业务处理', 'M_ROOT', 2);
insert into GMAP_MENU values ('M_BIZ_SUB', '单据', 'M_BIZ', 1);
insert into GMAP_MENU values ('M_EMPTY', '空菜单', 'M_ROOT', 3);
insert into GMAP_MENU_COMPO values ('M_SYS', 'C_USER', '用户管理', 1, '/user.action', 'Y', 'N', 'N');
insert into GMAP_MENU_COMPO values ('M_SYS', 'C_ROLE', '角色管理', 2, '/role.action', 'Y', 'N', 'N');
insert into GMAP_MENU_COMPO values ('M_SYS', 'C_LOG', '日志查询', 3, '/log.action', 'N', 'N', 'Y');
insert into GMAP_MENU_COMPO values ('M_BIZ_SUB', 'C_BILL', '单据录入', 1, '/bill.action', 'Y', 'Y', 'N');
insert into GMAP_MENU_COMPO values ('M_BIZ', 'C_REPORT', '报表', 2, '/report.action', 'Y', 'N', 'N');
insert into GMAP_ROLE_COMPO values ('R_NORMAL', 'C_USER');
insert into GMAP_ROLE_COMPO values ('R_NORMAL', 'C_LOG');
insert into GMAP_ROLE_COMPO values ('R_NORMAL', 'C_BILL');
insert into GMAP_USER_ROLE values ('zhangsan', 'R_NORMAL');
insert into GMAP_POSI_ROLE values ('P_ADMIN', 'sa');

insert into GMAP_PAGE values ('PG_HOME', 'G1', 'G1', '首页', '门户首页', 1, null, '0', 2, '50:50', null, 'N', 'Y', true);
insert into GMAP_PAGE values ('PG_LINK', 'G1', 'G1', '公告', '外部公告页', 2, '/notice.html', '0', 1, null, null, 'Y', 'Y', false);
insert into GMAP_PAGE values ('PG_FOLDER', 'G1', 'G1', '业务', null, 3, null, '0', 1, null, null, 'N', 'Y', false);
insert into GMAP_PAGE values ('M_BIZ', 'G1', 'PG_FOLDER', '业务菜单', '按菜单展开', 1, null, '1', 1, null, null, 'N', 'Y', false);
insert into GMAP_PAGE values ('PG_HELP', 'G1', 'PG_FOLDER', '帮助', null, 2, '/help.html', '0', 1, null, null, 'N', 'Y', false);
insert into GMAP_PAGE values ('PG_EMPTY', 'G1', 'G1', '空页', null, 4, null, '0', 1, null, null, 'N', 'Y', false);
