{"success": 1, "table_spiral": [
  {"id": "1", "icon": "icon.png", "link": "photo_frame", "lock1": "0", "style": "1", "text_name": "Frame", "download_count": "1520", "type_art": "Frame"},
  {"id": "2", "icon": "icon.png", "link": "photo_mask", "lock1": "2", "style": "2", "text_name": "Mask", "download_count": "87", "type_art": "Mask"}
]}
