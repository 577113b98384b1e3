ALTER TABLE preferences RENAME TO temp_table;
CREATE TABLE preferences (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    value TEXT,
    user_id INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE,
    UNIQUE (name, user_id)
);
INSERT INTO preferences (name, value, user_id) SELECT name, value, user_id FROM temp_table;
DROP TABLE temp_table;
