create table GMAP_USER (USER_ID varchar(40) primary key, USER_NAME varchar(100), PASSWD varchar(64), CA_SERIAL varchar(64));
create table GMAP_USER_ADDR (USER_ID varchar(40), IP varchar(40), MAC varchar(40));
create table GMAP_TOKEN (USER_ID varchar(40), TOKEN varchar(40), IP varchar(40), LOGIN_TIME varchar(20));
create sequence AS_STATINFO_SEQ;
create table GMAP_LOGIN_LOG (ID bigint primary key, USER_ID varchar(40), USER_NAME varchar(100), TOKEN varchar(40), IP varchar(40), MAC_ADDR varchar(40), LOGIN_TIME varchar(20), LOGOUT_TIME varchar(20));
create table GMAP_SESSION (USER_ID varchar(40), NAME varchar(100), VAL varchar(2000));

create table GMAP_CORP (CODE varchar(40), ND int, NAME varchar(100), FULL_NAME varchar(200), PARENT_CODE varchar(40));
create table GMAP_DEPT (CODE varchar(40), ND int, NAME varchar(100), PARENT_CODE varchar(40));
create table GMAP_DEPT_CORP (CODE varchar(40), ND int, CO_CODE varchar(40));
create table GMAP_POSITION (CODE varchar(40), ND int, NAME varchar(100));
create table GMAP_POSI_DEPT (CODE varchar(40), ND int, CO_CODE varchar(40), ORG_CODE varchar(40));
create table GMAP_EMP (CODE varchar(40), ND int, NAME varchar(100), USER_ID varchar(40), USER_NAME varchar(100), SEX varchar(4), PHONE varchar(40), EMAIL varchar(100), IDENTITY_CARD varchar(40), IS_LOGIN char(1));
create table GMAP_EMP_POSI (EMP_CODE varchar(40), ND int, CO_CODE varchar(40), ORG_CODE varchar(40), POSI_CODE varchar(40));
create table GMAP_SYNC_CALLER (CALL_NAME varchar(40), CALL_PWD varchar(64));

create table GMAP_MENU (MENU_ID varchar(40) primary key, MENU_NAME varchar(100), PARENT_ID varchar(40), ORD_INDEX int);
create table GMAP_MENU_COMPO (MENU_ID varchar(40), COMPO_ID varchar(40), COMPO_NAME varchar(100), ORD_INDEX int, URL varchar(200), IS_IN_MENU char(1), IS_GOTO_EDIT char(1), IS_ALWAYS_NEW char(1));
create table GMAP_ROLE_COMPO (ROLE_ID varchar(40), COMPO_ID varchar(40));
create table GMAP_USER_ROLE (USER_ID varchar(40), ROLE_ID varchar(40));
create table GMAP_POSI_ROLE (POSI_CODE varchar(40), ROLE_ID varchar(40));
create table GMAP_PAGE (PAGE_ID varchar(40), GROUP_ID varchar(40), PARENT_ID varchar(40), PAGE_TITLE varchar(100), PAGE_DESC varchar(200), PAGE_ORDER int, PAGE_URL varchar(200), MENU_ORIENT varchar(2), COLUMN_COUNT int, COLUMN_RATIO varchar(20), TITLE_IMG varchar(100), IS_ALWAYS_NEW char(1), IS_DISPLAY char(1), HAS_PORTLETS boolean);
