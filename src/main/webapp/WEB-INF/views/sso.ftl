<html><head><meta charset="UTF-8"><title>GMAP SSO</title></head>
<body><p>门户用户: ${Request["sessionContext"].currentUser.userName} (${Request["sessionContext"].currentUser.userCode})</p></body></html>
