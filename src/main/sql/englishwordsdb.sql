-- The bundled word database (res/raw/englishwordsdb): its schema and seed rows. The build runs
-- this file through sqlite3; the app copies the result to databases/english-words-db on first use.
-- Version 112 is the schema version EnglishWordsDbHelper opens it with.
PRAGMA user_version = 112;

-- One row per English word. Translation and example columns per language; NULL means the word
-- is not offered in that language. REG NULL means every region.
CREATE TABLE WORD (
  ID INTEGER PRIMARY KEY, WORD TEXT NOT NULL, REG INTEGER, TRANSCRIPTION TEXT NOT NULL,
  PICTURE_ID INTEGER, CL TEXT,
  ENG TEXT, RUS TEXT, DEU TEXT, SPA TEXT, POR TEXT, ITA TEXT, FRA TEXT, UKR TEXT,
  EXAMPLES_ENG TEXT, EXAMPLES_RUS TEXT, EXAMPLES_DEU TEXT, EXAMPLES_SPA TEXT,
  EXAMPLES_POR TEXT, EXAMPLES_ITA TEXT, EXAMPLES_FRA TEXT, EXAMPLES_UKR TEXT,
  POS INTEGER, STATUS INTEGER NOT NULL DEFAULT 0, TS_LAST_DISPLAYED INTEGER,
  OFFSET_TO_NEXT_DISPLAY INTEGER, COUNT_REPEATED INTEGER NOT NULL DEFAULT 0,
  EXT_SOURCE TEXT, EXT_SOURCE_ID TEXT);

-- Category names per language (NULL hides the category in that language).
CREATE TABLE CATEGORY (
  ID TEXT PRIMARY KEY, IS_SELECTED INTEGER NOT NULL DEFAULT 0, IS_CUSTOM INTEGER NOT NULL DEFAULT 0,
  PROGRESS REAL NOT NULL DEFAULT 0, DESCRIPTION TEXT,
  NAME_ENG TEXT, NAME_RUS TEXT, NAME_DEU TEXT, NAME_SPA TEXT,
  NAME_POR TEXT, NAME_ITA TEXT, NAME_FRA TEXT, NAME_UKR TEXT);

CREATE TABLE WORD_CATEGORY (
  ID INTEGER PRIMARY KEY, WORD_ID INTEGER NOT NULL, CATEGORY_ID TEXT NOT NULL,
  UNIQUE (WORD_ID, CATEGORY_ID));

-- Learning history: REPETITION 0 is the day a word was first learned.
CREATE TABLE LOG (
  ID INTEGER PRIMARY KEY, TIMESTAMP INTEGER NOT NULL, LOCAL_DATE TEXT, WORD_ID INTEGER,
  REPETITION INTEGER NOT NULL, STATUS INTEGER NOT NULL, DELETED INTEGER NOT NULL DEFAULT 0);

CREATE TABLE WORD_AUDIO (ID INTEGER PRIMARY KEY, WORD_ID INTEGER, AUDIO_ID TEXT, ORD INTEGER);
CREATE TABLE AUDIO (ID TEXT PRIMARY KEY, VAR INTEGER, BYTES BLOB);
CREATE TABLE PICTURE (ID INTEGER PRIMARY KEY, SOURCE TEXT, SOURCE_ID TEXT, CONTENT BLOB, IS_CUSTOM INTEGER);
CREATE TABLE DAILY_GOAL (DATE TEXT PRIMARY KEY, GOAL INTEGER);
CREATE TABLE SETTING (KEY TEXT PRIMARY KEY, VALUE TEXT);
CREATE TABLE DAILY_STATS (DATE TEXT PRIMARY KEY, REG INTEGER, COUNT INTEGER);

INSERT INTO CATEGORY (ID, IS_SELECTED, NAME_ENG, NAME_RUS, NAME_DEU, NAME_SPA) VALUES
  ('animals', 1, 'Animals', 'Животные', 'Tiere', 'Animales'),
  ('food', 1, 'Food', 'Еда', 'Essen', 'Comida'),
  ('colors', 0, 'Colours', 'Цвета', 'Farben', 'Colores'),
  ('family', 0, 'Family', 'Семья', 'Familie', 'Familia');

-- POS flags: 1 noun, 4 adjective.
INSERT INTO WORD (ID, WORD, TRANSCRIPTION, RUS, DEU, SPA, POS) VALUES
  (1, 'cat', 'kæt', 'кошка', 'Katze', 'gato', 1),
  (2, 'dog', 'dɒɡ', 'собака', 'Hund', 'perro', 1),
  (3, 'horse', 'hɔːs', 'лошадь', 'Pferd', 'caballo', 1),
  (4, 'cow', 'kaʊ', 'корова', 'Kuh', 'vaca', 1),
  (5, 'bird', 'bɜːd', 'птица', 'Vogel', 'pájaro', 1),
  (6, 'fish', 'fɪʃ', 'рыба', 'Fisch', 'pez', 1),
  (7, 'mouse', 'maʊs', 'мышь', 'Maus', 'ratón', 1),
  (8, 'rabbit', 'ˈræbɪt', 'кролик', 'Kaninchen', 'conejo', 1),
  (9, 'bread', 'bred', 'хлеб', 'Brot', 'pan', 1),
  (10, 'milk', 'mɪlk', 'молоко', 'Milch', 'leche', 1),
  (11, 'cheese', 'tʃiːz', 'сыр', 'Käse', 'queso', 1),
  (12, 'apple', 'ˈæpl', 'яблоко', 'Apfel', 'manzana', 1),
  (13, 'egg', 'eɡ', 'яйцо', 'Ei', 'huevo', 1),
  (14, 'soup', 'suːp', 'суп', 'Suppe', 'sopa', 1),
  (15, 'rice', 'raɪs', 'рис', 'Reis', 'arroz', 1),
  (16, 'butter', 'ˈbʌtə', 'сливочное масло', 'Butter', 'mantequilla', 1),
  (17, 'red', 'red', 'красный', 'rot', 'rojo', 4),
  (18, 'green', 'ɡriːn', 'зелёный', 'grün', 'verde', 4),
  (19, 'blue', 'bluː', 'синий', 'blau', 'azul', 4),
  (20, 'yellow', 'ˈjeləʊ', 'жёлтый', 'gelb', 'amarillo', 4),
  (21, 'black', 'blæk', 'чёрный', 'schwarz', 'negro', 4),
  (22, 'white', 'waɪt', 'белый', 'weiß', 'blanco', 4),
  (23, 'mother', 'ˈmʌðə', 'мать', 'Mutter', 'madre', 1),
  (24, 'father', 'ˈfɑːðə', 'отец', 'Vater', 'padre', 1),
  (25, 'sister', 'ˈsɪstə', 'сестра', 'Schwester', 'hermana', 1),
  (26, 'brother', 'ˈbrʌðə', 'брат', 'Bruder', 'hermano', 1),
  (27, 'son', 'sʌn', 'сын', 'Sohn', 'hijo', 1),
  (28, 'daughter', 'ˈdɔːtə', 'дочь', 'Tochter', 'hija', 1);

INSERT INTO WORD_CATEGORY (WORD_ID, CATEGORY_ID) VALUES
  (1, 'animals'), (2, 'animals'), (3, 'animals'), (4, 'animals'),
  (5, 'animals'), (6, 'animals'), (7, 'animals'), (8, 'animals'),
  (9, 'food'), (10, 'food'), (11, 'food'), (12, 'food'), (13, 'food'),
  (14, 'food'), (15, 'food'), (16, 'food'), (6, 'food'),
  (17, 'colors'), (18, 'colors'), (19, 'colors'), (20, 'colors'), (21, 'colors'), (22, 'colors'),
  (23, 'family'), (24, 'family'), (25, 'family'), (26, 'family'), (27, 'family'), (28, 'family');
