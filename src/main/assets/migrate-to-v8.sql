ALTER TABLE users ADD COLUMN uid TEXT;
UPDATE blood_pressure_measurement SET datetime = datetime || '%tz%' WHERE length(datetime) = 19;
UPDATE blood_pressure_measurement SET timestamp = timestamp || '%tz%' WHERE length(timestamp) = 19;
