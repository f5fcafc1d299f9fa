{"success": 1, "table_biugo_magic": [
  {"id": "1", "type_art": "Magic"},
  {"id": "2", "type_art": "Love"},
  {"id": "3", "type_art": "Face Funny"},
  {"id": "4", "type_art": "Music Beat"},
  {"id": "5", "type_art": "Transition"}
]}
