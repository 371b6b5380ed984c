<html><head><meta charset="UTF-8"><title>GMAP</title></head>
<body><p>${Request["result"]?if_exists}</p></body></html>
