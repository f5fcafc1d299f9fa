{"success": 1, "table_biugo_magic": [
  {"id": "2", "icon": "slide_magic.png", "link": "slide_magic", "lock1": "2", "youtube": "", "style": "1", "text_name": "Magic slideshow", "download_count": "250000", "size_mb": "0.01", "like_photo": "3", "music": "Sine 440", "new_or_hot": "2", "type_art": "Magic"},
  {"id": "1", "icon": "slide_love.png", "link": "slide_love", "lock1": "0", "youtube": "", "style": "1", "text_name": "Love slideshow", "download_count": "1520", "size_mb": "0.01", "like_photo": "12", "music": "Sine 440", "new_or_hot": "1", "type_art": "Love"}
]}
