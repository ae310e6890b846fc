/*
 * Fetches the server's question count and, when it has grown, records it in the GuessPref
 * preferences. The background step parses the XML at the given URL and returns the text of the
 * first KeJianNum element plus one. It returns 0 on a number, parser, SAX or I/O failure. If the
 * stored seed is "0", the new question indexes are shuffled and appended to the stored order
 * string. If a seed is set, only the total is updated.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.App;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class QuestionTotalTask extends AsyncTask<String, Void, Integer> {
    QuestionTotalTask() {
    }

    @Override
    protected Integer doInBackground(String... params) {
        // A failure returns 0, which is never above the stored total, so onPostExecute changes
        // nothing.
        Integer questionServerTotal = 0;
        try {
            URL url = new URL(params[0]);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // external entities are never fetched
                    return new InputSource(new StringReader(""));
                }
            });
            URLConnection conn = NetworkUtils.openConnectionCompat(url);
            // The connection gets a 30-second connect timeout.
            conn.setConnectTimeout(30 * 1000);
            Document doc = db.parse(conn.getInputStream());
            NodeList kejian = doc.getElementsByTagName("KeJianNum");
            if (kejian != null && kejian.getLength() > 0) {
                Node root = kejian.item(0);
                if (root.getNodeName().equals("KeJianNum")) {
                    String questionTotal = root.getFirstChild().getNodeValue();
                    Log.i("GuessActivity", "[getQuestionServerTotal] doInBackground: " + questionTotal);
                    // For example, a KeJianNum of 75 gives a result of 76.
                    questionServerTotal = Integer.valueOf(questionTotal) + 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return questionServerTotal;
    }

    @Override
    protected void onPostExecute(Integer result) {
        SharedPreferences prefs = App.getContext().getSharedPreferences("GuessPref", Context.MODE_PRIVATE);
        // 60 is used as the known total when nothing is stored yet.
        int questionServerTotal = prefs.getInt("guess_question_server_total", 60);
        Log.i("GuessActivity", "[getQuestionServerTotal] questionServerTotal: " + questionServerTotal);
        if (result > questionServerTotal) {
            Log.i("GuessActivity", "[getQuestionServerTotal] questionServerTotal: " + result);
            // When a seed other than "0" is stored, only the new total is saved and the order
            // string is left unchanged.
            if (!prefs.getString("guess_question_seed", "0").equals("0")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("guess_question_server_total", result);
                editor.commit();
            } else {
                List<Integer> list = new ArrayList<Integer>();
                String addOrder = "";
                String newOrder;
                // For example, a stored total of 60 and a result of 63 collect 60, 61 and 62,
                // which after shuffling might append "62-60-61-".
                for (int i = questionServerTotal; i < result; i++) {
                    list.add(i);
                }
                Collections.shuffle(list);
                for (int j = 0; j < list.size(); j++) {
                    addOrder += list.get(j) + "-";
                }
                Log.i("GuessActivity", "[getQuestionServerTotal] Add Order: " + addOrder);
                // The new indexes go after the existing order, so earlier positions keep their
                // questions.
                newOrder = prefs.getString("guess_question_order", "") + addOrder;
                Log.i("GuessActivity", "[getQuestionServerTotal] New Order: " + newOrder);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("guess_question_server_total", result);
                editor.putString("guess_question_order", newOrder);
                editor.commit();
            }
        }
    }
}
