{"success": 1, "data_music_online": [
  {"id": "1", "name": "Beat one", "link": "beat_one.aac", "author": "Sine 330", "duration": "0:03", "icon": ""},
  {"id": "2", "name": "Beat two", "link": "beat_two.aac", "author": "Sine 550", "duration": "0:03", "icon": ""}
]}
