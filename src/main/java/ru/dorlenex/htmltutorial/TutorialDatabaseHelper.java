/*
 * Installs a prebuilt SQLite tutorial database from the app's assets into internal storage and
 * runs the app's reads and writes against its topic, node, practice, question and answer tables.
 * upgradeDatabase is the entry point. It installs the asset copy when the file is missing or lacks
 * a topic table, and it compares the "db_ver" preference with DB_VERSION to decide whether to
 * reinstall outright or to reinstall while keeping the topic and node enabled flags. Most read
 * methods open a handle through the helper, copy rows into index-aligned lists or a single value,
 * close the cursor and the handle, and rethrow any exception as an Error. onCreate and onUpgrade
 * are empty, so every table comes from the asset file.
 */
package ru.dorlenex.htmltutorial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

//
// Класс для работы с базой данных SQLite
//

class TutorialDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper and saved as "db_ver" after each install. upgradeDatabase
     * compares the saved value against this one to choose an upgrade path.
     */
    private static final int DB_VERSION = 4;

    /**
     * Used for the asset stream, the default shared preferences and deleteDatabase. None of these
     * are available from the helper itself.
     */
    private final Context context;

    /**
     * Counts sqlite_master entries that are tables named topic and returns true only when the
     * count is above zero. A null or closed handle gives false.
     */
    private boolean hasTopicTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = 'topic'", null);
            // COUNT(*) always returns one row, so this branch only guards against an empty cursor.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            int count = cursor.getInt(0);
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * Checks the file exists before hasTopicTable runs, because opening through the helper would
     * create an empty database at the path. An existing file with no topic table, such as the
     * empty one onCreate leaves behind, is also reported invalid.
     */
    private boolean isDatabaseValid(String dbPath) {
        File fDB = new File(dbPath);
        if (fDB.exists()) {
            return this.hasTopicTable();
        } else {
            return false;
        }
    }

    /**
     * Streams the asset named like the database into dbPath in 1024-byte chunks, replacing
     * whatever file is there. The loop ends when read returns 0 or -1.
     */
    private void copyDatabaseFromAssets(String dbPath) throws IOException {
        InputStream dbCopy = context.getAssets().open("htmltutorial.db");
        FileOutputStream dbNew = new FileOutputStream(dbPath);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = dbCopy.read(buffer)) > 0) {
            dbNew.write(buffer, 0, length);
        }
        dbNew.flush();
        dbNew.close();
        dbCopy.close();
    }

    // Эта функция копирует базу данных из папки assets во внутреннее хранилище устройства
    private void installDatabase(String dbPath) {
        // Does nothing when the file already holds a topic table, so calling it on a good install
        // keeps the user's data.
        if (!isDatabaseValid(dbPath)) {
            // Такой базы нет!
            // Копирую из assets базу
            this.getReadableDatabase(); // принудительно создается папка и пустая база данных
            try {
                // The version is stored only after the copy finishes, so a failed copy leaves
                // "db_ver" unchanged. The IOException is turned into an Error, which ends the
                // install instead of returning.
                copyDatabaseFromAssets(dbPath);
                // запоминаю текущую версию базы как последнюю
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("db_ver", DB_VERSION).apply();
            } catch (IOException ignored) {
                throw new Error("Ошибка копирования базы данных");
            }
            // Drops the helper's cached handle to the empty file opened above, so the next
            // getReadableDatabase opens the copied file.
            close();
        }
    }

    /**
     * Saves each topic's and node's id with its enabled flag, deletes the database, installs a
     * fresh asset copy, then writes each saved flag back by id. Ids missing from the new copy
     * match no row. New rows keep their asset values. Example: topic 2 saved as enabled=1 while
     * the asset has 0 ends as 1.
     */
    private void restoreEnabledFlags(String dbPath) {
        // При обновлении версии базы данных потеряются данные о состояниях поля _enabled в таблицах topic и node.
        // Это плохо, поэтому в данной функции я сохраняю эти поля в массивы перед удалением и восстанавливаю после.
        ArrayList<Integer> topic_id_array = new ArrayList<>();
        // The id and flag lists are parallel: entry i of each comes from the same row.
        ArrayList<Integer> topic_enabled_array = new ArrayList<>();
        ArrayList<Integer> node_id_array = new ArrayList<>();
        ArrayList<Integer> node_enabled_array = new ArrayList<>();
        // Both reads must finish on the old file before deleteDatabase removes it.
        SQLiteDatabase db_read = getReadableDatabase();
        Cursor cursor;
        try {
            // Получаю данные из БД:
            cursor = db_read.rawQuery("SELECT topic_id, topic_enabled FROM topic", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("topic_id"));
                int enabled = cursor.getInt(cursor.getColumnIndex("topic_enabled"));
                topic_id_array.add(id);
                topic_enabled_array.add(enabled);
            }
            cursor.close();
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу topic.");
        }
        try {
            cursor = db_read.rawQuery("SELECT node_id, node_enabled FROM node", null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("node_id"));
                int enabled = cursor.getInt(cursor.getColumnIndex("node_enabled"));
                node_id_array.add(id);
                node_enabled_array.add(enabled);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        // This closes the node cursor. The topic cursor was already closed inside its own try.
        cursor.close();
        // Once the file is gone, installDatabase finds it invalid and copies the asset again.
        context.deleteDatabase(dbPath);
        installDatabase(dbPath);
        SQLiteDatabase db_write = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The single ContentValues is reused. put replaces the same key on each pass, so each
        // update sends only the current row's flag.
        for (int i = 0; i < topic_id_array.size(); i++) {
            cv.put("topic_enabled", topic_enabled_array.get(i));
            try {
                db_write.update("topic", cv, "topic_id=" + topic_id_array.get(i), null);
            } catch (Exception ignored) {
                throw new Error("Не могу записать в таблицу topic.");
            }
        }
        // A fresh ContentValues keeps the topic_enabled key out of the node updates, which would
        // otherwise name a column node may not have.
        cv = new ContentValues();
        for (int i = 0; i < node_id_array.size(); i++) {
            cv.put("node_enabled", node_enabled_array.get(i));
            try {
                db_write.update("node", cv, "node_id=" + node_id_array.get(i), null);
            } catch (Exception ignored) {
                throw new Error("Не могу записать в таблицу node.");
            }
        }
        db_write.close();
    }

    /**
     * Returns six aligned lists in this order: id, title, img, enabled, type, rating. Type is
     * always "Topic" and rating always 0. Index 3 is enabled and index 4 is type, the reverse of
     * getNodesOfTopic, so callers must index each result by its own layout.
     */
    ArrayList<ArrayList> getTopics() {
        ArrayList<Integer> topic_id_array = new ArrayList<>();
        ArrayList<String> topic_title_array = new ArrayList<>();
        ArrayList<String> topic_img_array = new ArrayList<>();
        ArrayList<Integer> topic_enabled_array = new ArrayList<>();
        ArrayList<String> topic_type_array = new ArrayList<>();
        ArrayList<Integer> topic_rating_array = new ArrayList<>();
        ArrayList<ArrayList> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            // Rows come back in topic_order, and that order becomes the list order.
            cursor = db.rawQuery("SELECT * FROM topic ORDER BY topic_order", null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("topic_id"));
                String title = cursor.getString(cursor.getColumnIndex("topic_title"));
                String img = cursor.getString(cursor.getColumnIndex("topic_img"));
                int enabled = cursor.getInt(cursor.getColumnIndex("topic_enabled"));
                topic_id_array.add(id);
                topic_title_array.add(title);
                topic_img_array.add(img);
                topic_enabled_array.add(enabled);
                topic_type_array.add("Topic");
                topic_rating_array.add(0);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу topic.");
        }
        // Closing the handle after each call means the next method reopens it through the helper.
        cursor.close();
        db.close();
        result.add(topic_id_array);
        result.add(topic_title_array);
        result.add(topic_img_array);
        result.add(topic_enabled_array);
        result.add(topic_type_array);
        result.add(topic_rating_array);
        return result;
    }

    //
    // Получить узлы по id раздела
    //
    ArrayList<ArrayList> getNodesOfTopic(int topic_id) {
        // Returns six aligned lists for the nodes of one topic in node_order: id, title, img,
        // type, enabled, rating. An unknown topic_id gives six empty lists.
        ArrayList<Integer> node_id_array = new ArrayList<>();
        ArrayList<String> node_title_array = new ArrayList<>();
        ArrayList<String> node_img_array = new ArrayList<>();
        ArrayList<String> node_type_array = new ArrayList<>();
        ArrayList<ArrayList> result = new ArrayList<>();
        ArrayList<Integer> node_enabled_array = new ArrayList<>();
        ArrayList<Integer> node_rating_array = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            // The int id is concatenated into the SQL text, so only numeric values can reach the
            // query.
            cursor = db.rawQuery("SELECT node_id, node_title, node_img, node_type, node_enabled, node_rating " +
                    "FROM node WHERE topic_id=" + topic_id + " ORDER BY node_order", null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("node_id"));
                String title = cursor.getString(cursor.getColumnIndex("node_title"));
                String img = cursor.getString(cursor.getColumnIndex("node_img"));
                String type = cursor.getString(cursor.getColumnIndex("node_type"));
                int enabledFlag = cursor.getInt(cursor.getColumnIndex("node_enabled"));
                int ratingFlag = cursor.getInt(cursor.getColumnIndex("node_rating"));
                node_id_array.add(id);
                node_title_array.add(title);
                node_img_array.add(img);
                node_type_array.add(type);
                node_enabled_array.add(enabledFlag);
                node_rating_array.add(ratingFlag);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cursor.close();
        db.close();
        result.add(node_id_array);
        result.add(node_title_array);
        result.add(node_img_array);
        result.add(node_type_array);
        result.add(node_enabled_array);
        result.add(node_rating_array);
        return result;
    }

    //
    // Получить массив практик по id раздела
    //
    ArrayList<ArrayList> getPracticesOfTopic(int topic_id) {
        // Returns three aligned lists for the topic's practices in practice_order: id, title,
        // completed flag. The lists are empty when the topic has none.
        ArrayList<Integer> practice_id_array = new ArrayList<>();
        ArrayList<String> practice_title_array = new ArrayList<>();
        ArrayList<Integer> practice_completed_array = new ArrayList<>();
        ArrayList<ArrayList> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT practice_id, practice_title, practice_completed " +
                    "FROM practice WHERE topic_id=" + topic_id + " ORDER BY practice_order", null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("practice_id"));
                String title = cursor.getString(cursor.getColumnIndex("practice_title"));
                int completedFlag = cursor.getInt(cursor.getColumnIndex("practice_completed"));
                practice_id_array.add(id);
                practice_title_array.add(title);
                practice_completed_array.add(completedFlag);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        result.add(practice_id_array);
        result.add(practice_title_array);
        result.add(practice_completed_array);
        return result;
    }

    //
    // Получить вопросы по id узла
    //
    ArrayList<ArrayList> getQuestionsOfNode(int node_id) {
        // Returns four aligned lists for the node's questions: id, text, img, type. Type is read
        // as an int, unlike node type, which is a string.
        ArrayList<Integer> question_id_array = new ArrayList<>();
        ArrayList<Integer> question_type_array = new ArrayList<>();
        ArrayList<String> question_text_array = new ArrayList<>();
        ArrayList<String> question_img_array = new ArrayList<>();
        ArrayList<ArrayList> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT question_id, question_text, question_img, question_type " +
                    "FROM question WHERE node_id=" + node_id + " ORDER BY random()", null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("question_id"));
                int type = cursor.getInt(cursor.getColumnIndex("question_type"));
                String question_text = cursor.getString(cursor.getColumnIndex("question_text"));
                String question_img = cursor.getString(cursor.getColumnIndex("question_img"));
                question_id_array.add(id);
                question_type_array.add(type);
                question_text_array.add(question_text);
                question_img_array.add(question_img);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу question.");
        }
        cursor.close();
        db.close();
        result.add(question_id_array);
        result.add(question_text_array);
        result.add(question_img_array);
        result.add(question_type_array);
        return result;
    }

    /**
     * Returns answer texts and correct flags for one question in random order. Both lists are
     * filled from the same row, so index i in each still refers to the same answer after
     * shuffling.
     */
    ArrayList<ArrayList> getAnswersOfQuestion(int question_id) {
        ArrayList<String> answer_text_array = new ArrayList<>();
        ArrayList<Integer> answer_correct_array = new ArrayList<>();
        ArrayList<ArrayList> result = new ArrayList<>();
        String answer_text;
        Integer answer_correct;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT answer_text, answer_correct FROM answer WHERE question_id=" +
                    question_id + " ORDER BY random()", null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                answer_text = cursor.getString(cursor.getColumnIndex("answer_text"));
                answer_correct = cursor.getInt(cursor.getColumnIndex("answer_correct"));
                answer_text_array.add(answer_text);
                answer_correct_array.add(answer_correct);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу answer.");
        }
        cursor.close();
        db.close();
        result.add(answer_text_array);
        result.add(answer_correct_array);
        return result;
    }

    //
    // Получить содержимое заданного узла по его id
    //
    ArrayList<ArrayList> getNodeContent(int node_id) {
        // Reads at most the first row for the node and returns four lists: title, text, type,
        // topic_id. Each list holds one entry, or none when the id is unknown, so callers get
        // empty lists rather than null.
        ArrayList<String> title_array = new ArrayList<>();
        ArrayList<String> text_array = new ArrayList<>();
        ArrayList<String> type_array = new ArrayList<>();
        ArrayList<Integer> topic_array = new ArrayList<>();
        String title;
        String text;
        String type;
        Integer topic_id;
        ArrayList<ArrayList> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT node_title, node_text, node_type, topic_id " +
                    "FROM node WHERE node_id=" + node_id, null);
            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex("node_title"));
                text = cursor.getString(cursor.getColumnIndex("node_text"));
                type = cursor.getString(cursor.getColumnIndex("node_type"));
                topic_id = cursor.getInt(cursor.getColumnIndex("topic_id"));
                title_array.add(title);
                text_array.add(text);
                type_array.add(type);
                topic_array.add(topic_id);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cursor.close();
        db.close();
        result.add(title_array);
        result.add(text_array);
        result.add(type_array);
        result.add(topic_array);
        return result;
    }

    //
    // Получить содержимое заданной практики по ее id
    //
    ArrayList<String> getPracticeContent(int practice_id) {
        // Returns a flat list with html then script for each matching row. For one practice that
        // gives [html, script]. An unknown id gives an empty list.
        ArrayList<String> result = new ArrayList<>();
        String html;
        String script;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT practice_html, practice_script " +
                    "FROM practice WHERE practice_id=" + practice_id, null);
            if (cursor == null) return null;
            while (cursor.moveToNext()) {
                html = cursor.getString(cursor.getColumnIndex("practice_html"));
                script = cursor.getString(cursor.getColumnIndex("practice_script"));
                result.add(html);
                result.add(script);
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Находит Id следующего урока.
    //
    int getNextNodeId(int node_id) {
        // Returns the node with the smallest node_order above this node's order, across all
        // topics. Example: orders 5, 7, 9 and a node at 7 give the id of the node at 9. The last
        // node, or an unknown id whose subquery yields NULL, matches no row and returns 0.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT node_id FROM node " +
                    "WHERE node_order > (SELECT node_order FROM node WHERE node_id=" + node_id + ") " +
                    "ORDER BY node_order LIMIT 1", null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("node_id"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Находит Id следующей практики.
    //
    int getNextPracticeId(int practice_id) {
        // Same lookup as getNextNodeId, over practice_order, and not limited to one topic. Returns
        // 0 after the last practice or for an unknown id.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT practice_id FROM practice " +
                    "WHERE practice_order > (" +
                    "SELECT practice_order FROM practice WHERE practice_id=" + practice_id + ") " +
                    "ORDER BY practice_order LIMIT 1", null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("practice_id"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Возвращает название практики по ее id
    //
    String getPracticeTitle(int practice_id) {
        // Returns the title, or an empty string when no practice has this id.
        String result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT practice_title FROM practice WHERE practice_id =" + practice_id, null);

            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("practice_title"));
            } else {
                result = "";
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Возвращает id темы по id практики
    //
    int getTopicIdOfPractice(int practice_id) {
        // Returns the practice's topic_id, or 0 when the practice is not found.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT topic_id FROM practice WHERE practice_id=" + practice_id, null);

            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("topic_id"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Возвращает название темы по ее id
    //
    String getTopicTitle(int topic_id) {
        // Returns the topic title, or an empty string for an unknown id.
        String result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT topic_title FROM topic WHERE topic_id=" + topic_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("topic_title"));
            } else {
                result = "";
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу topic.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Возвращает количество звезд текущего узла
    //
    int getNodeRating(int node_id) {
        // Returns the stored node_rating, or 0 for an unknown node. A missing node therefore reads
        // the same as a node with rating 0.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT node_rating FROM node WHERE node_id=" + node_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("node_rating"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Устанавливаем рейтинг узла
    //
    void setNodeRating(int node_id, int rating) {
        // Overwrites the rating unconditionally. An unknown node_id updates no row and raises
        // nothing.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("node_rating", rating);
        db.update("node", cv, "node_id=" + node_id, null);
        db.close();
    }

    //
    // Возвращает id теста по id темы.
    // Если теста нет, то возвращает 0.
    //
    int getTopicTest(int topic_id) {
        // Reads topic_test for the topic and falls back to 0 when the topic is missing.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT topic_test FROM topic WHERE topic_id =" + topic_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("topic_test"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу topic.");
        }
        cursor.close();
        db.close();
        // Any value at or below zero is reported as 0, so callers treat only positive ids as a
        // test.
        if (result > 0) {
            return result;
        } else {
            return 0;
        }
    }

    //
    // Возвращает название темы по ее id.
    //
    String getTopicName(int topic_id) {
        // Runs the same query as getTopicTitle and returns the same value, including an empty
        // string for an unknown id.
        String result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT topic_title FROM topic WHERE topic_id =" + topic_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("topic_title"));
            } else {
                result = "";
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу topic.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Проверяем активность узла по его nodeID
    //
    int getNodeEnabled(int node_id) {
        // Returns node_enabled, or 0 for an unknown node, so a missing node reads as disabled.
        int result;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT node_enabled FROM node WHERE node_id=" + node_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex("node_enabled"));
            } else {
                result = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cursor.close();
        db.close();
        return result;
    }

    //
    // Проверяем, есть ли практики по данной теме.
    //
    boolean hasPractices(int topic_id) {
        // count() always yields one row, so count is 0 rather than absent when the topic has no
        // practices.
        int count;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT count(topic_id) AS num FROM practice WHERE topic_id=" + topic_id, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("num"));
            } else {
                count = 0;
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу practice.");
        }
        cursor.close();
        db.close();
        return count > 0;
    }

    //
    // Активируем все узлы этой темы
    //
    void enableTopicNodes(int topic_id) {
        // Sets node_enabled to 1 for every node in the topic in a single update.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("node_enabled", 1);
        db.update("node", cv, "topic_id=" + topic_id, null);
        db.close();
    }

    //
    // Активирует данный узел и тему соответственно данному узлу.
    //
    void enableNode(int node_id) {
        // Enables the node, then looks up its topic on the same writable handle and enables that
        // topic too. If the node row is missing, topic 1 is enabled instead.
        int topic_id;
        SQLiteDatabase wDB = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("node_enabled", 1);
        wDB.update("node", cv, "node_id=" + node_id, null);
        Cursor cursor;
        try {
            // The lookup runs after the node update on the same handle, which stays open until
            // both updates are done.
            cursor = wDB.rawQuery("SELECT topic_id FROM node WHERE node_id =" + node_id, null);
            if (cursor.moveToFirst()) {
                topic_id = cursor.getInt(cursor.getColumnIndex("topic_id"));
            } else {
                topic_id = 1; // На всякий случай активируем первый раздел, если с базой что-то пошло не так.
            }
        } catch (Exception ignored) {
            throw new Error("Не могу открыть таблицу node.");
        }
        cv = new ContentValues();
        cv.put("topic_enabled", 1);
        wDB.update("topic", cv, "topic_id=" + topic_id, null);
        // The cursor is closed only after the topic update, since both use wDB.
        cursor.close();
        wDB.close();
    }

    //
    // Помечает эту практику как завершенную.
    //
    void markPracticeCompleted(int practice_id) {
        // Sets practice_completed to 1. The flag is never cleared by this code.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("practice_completed", 1);
        db.update("practice", cv, "practice_id=" + practice_id, null);
        db.close();
    }

    /**********************************************************************************************/
    /***    ЭТО БЛОК СЛУЖЕБНЫХ МЕТОДОВ И ФУНКЦИЙ  **********************************************/
    /********************************************************************************************/

    TutorialDatabaseHelper(Context context) {
        // The file name matches the asset name, so the helper opens the file that
        // copyDatabaseFromAssets wrote.
        super(context, "htmltutorial.db", null, DB_VERSION);
        this.context = context;
    }

    /**
     * Left empty: version changes are handled by upgradeDatabase through the "db_ver" preference.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Left empty, so a database the helper creates has no tables, and isDatabaseValid then treats
     * it as invalid.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Write-ahead logging is turned off on each open, so writes go to the main file rather than to
     * separate -wal and -shm side files.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }

    //
    // Устанавливает базу из assets или обновляет ее до текущей версии
    //
    void upgradeDatabase(String path) {
        // A valid file is upgraded only when the stored version is below DB_VERSION. With no
        // stored preference, db_ver defaults to 1. Example with DB_VERSION 4: stored 2 means
        // delete and reinstall, dropping all user flags. Stored 3 means reinstall while keeping
        // the enabled flags. Stored 4 means nothing happens. An invalid file is simply installed.
        if (this.isDatabaseValid(path)) {
            int db_ver = PreferenceManager.getDefaultSharedPreferences(context).getInt("db_ver", 1);
            if (DB_VERSION > db_ver) {
                if (db_ver < 3) {
                    // Versions below 3 do not carry flags over. installDatabase records DB_VERSION
                    // after copying.
                    this.context.deleteDatabase(path);
                    this.installDatabase(path);
                }
                if (db_ver == 3) {
                    this.restoreEnabledFlags(path);
                    // restoreEnabledFlags already records the version through installDatabase.
                    // This line writes DB_VERSION once more after the flags are restored.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("db_ver", DB_VERSION).apply();
                }
            }
        } else {
            this.installDatabase(path);
        }
    }
}
