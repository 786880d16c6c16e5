-- Tutorial data: the build turns this file into assets/htmltutorial.db with sqlite3
CREATE TABLE topic (
    topic_id INTEGER PRIMARY KEY,
    topic_title TEXT,
    topic_img TEXT,
    topic_enabled INTEGER DEFAULT 0,
    topic_order INTEGER,
    topic_test INTEGER DEFAULT 0
);
CREATE TABLE node (
    node_id INTEGER PRIMARY KEY,
    topic_id INTEGER,
    node_title TEXT,
    node_img TEXT,
    node_type TEXT,
    node_text TEXT,
    node_enabled INTEGER DEFAULT 0,
    node_rating INTEGER DEFAULT 0,
    node_order INTEGER
);
CREATE TABLE question (
    question_id INTEGER PRIMARY KEY,
    node_id INTEGER,
    question_text TEXT,
    question_img TEXT,
    question_type INTEGER
);
CREATE TABLE answer (
    answer_id INTEGER PRIMARY KEY,
    question_id INTEGER,
    answer_text TEXT,
    answer_correct INTEGER DEFAULT 0
);
CREATE TABLE practice (
    practice_id INTEGER PRIMARY KEY,
    topic_id INTEGER,
    practice_title TEXT,
    practice_html TEXT,
    practice_script TEXT,
    practice_completed INTEGER DEFAULT 0,
    practice_order INTEGER
);

INSERT INTO topic VALUES (1, 'HTML basics', 'topic_basics', 1, 1, 3);
INSERT INTO topic VALUES (2, 'Page structure', 'topic_structure', 0, 2, 0);

INSERT INTO node VALUES (1, 1, 'What is HTML', 'node_lesson', 'Lesson', 'intro.html', 1, 0, 1);
INSERT INTO node VALUES (2, 1, 'Tags quiz', 'node_quiz', 'Quiz', NULL, 0, 0, 2);
INSERT INTO node VALUES (3, 1, 'Basics test', 'node_test', 'Test', NULL, 0, 0, 3);
INSERT INTO node VALUES (4, 2, 'Head and body', 'node_lesson', 'Lesson', 'structure.html', 0, 0, 4);
INSERT INTO node VALUES (5, 2, 'The end', 'node_final', 'Final', NULL, 0, 0, 5);

INSERT INTO question VALUES (1, 2, 'Which tag makes a paragraph?', NULL, 1);
INSERT INTO question VALUES (2, 2, 'Which tags are headings?', NULL, 2);
INSERT INTO question VALUES (3, 2, 'Which tag shows this picture?', 'question_img', 1);
INSERT INTO question VALUES (4, 3, 'Which tag makes a link?', NULL, 1);
INSERT INTO question VALUES (5, 3, 'Which tag breaks a line?', NULL, 1);

INSERT INTO answer VALUES (1, 1, '<p>', 1);
INSERT INTO answer VALUES (2, 1, '<a>', 0);
INSERT INTO answer VALUES (3, 1, '<br>', 0);
INSERT INTO answer VALUES (4, 2, '<h1>', 1);
INSERT INTO answer VALUES (5, 2, '<h2>', 1);
INSERT INTO answer VALUES (6, 2, '<div>', 0);
INSERT INTO answer VALUES (7, 3, '<img>', 1);
INSERT INTO answer VALUES (8, 3, '<table>', 0);
INSERT INTO answer VALUES (9, 4, '<a>', 1);
INSERT INTO answer VALUES (10, 4, '<b>', 0);
INSERT INTO answer VALUES (11, 5, '<br>', 1);
INSERT INTO answer VALUES (12, 5, '<hr>', 0);

INSERT INTO practice VALUES (1, 1, 'First page',
    '<!DOCTYPE html>
<html>
<body>

</body>
</html>',
    '{"task":[{"string":"Add a level 1 heading","assert":"<h1>.+</h1>"},{"string":"Add a paragraph","assert":"<p>.+</p>"}]}',
    0, 1);
INSERT INTO practice VALUES (2, 1, 'Links', '<p>My links</p>',
    '{"task":[{"string":"Add a link to example.com","assert":"<a href=\"https?://example.com/?\">.+</a>"}]}',
    0, 2);
