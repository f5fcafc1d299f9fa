{"success": 1, "table_spiral": [{"type_art": "Frame"}, {"type_art": "Mask"}]}
