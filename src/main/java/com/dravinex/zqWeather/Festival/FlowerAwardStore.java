/*
 * Keeps a set of award strings in the app's private file "floweraward", stored with Java object
 * serialization. addAward and containsAward each load the whole set, treat a missing or unreadable
 * file as an empty set, and then write the set back. loadAwards and saveAwards are each
 * synchronized on the class, but a full load-then-save sequence is not.
 */
package com.dravinex.zqWeather.Festival;

import android.content.Context;

import com.dravinex.zqWeather.App;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

public final class FlowerAwardStore {

    /**
     * Returns null instead of throwing when the file is absent, unreadable or not a HashSet, and
     * callers substitute an empty set. The object stream is closed before the file stream it
     * wraps.
     */
    private static synchronized HashSet loadAwards() {

        FileInputStream fileInput = null;
        ObjectInputStream objectInput = null;
        try {
            fileInput = App.getContext().openFileInput("floweraward");
            objectInput = new ObjectInputStream(fileInput);
            return (HashSet) objectInput.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (objectInput != null)
                    objectInput.close();
                if (fileInput != null)
                    fileInput.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void addAward(String msg) {

        HashSet temp = loadAwards();
        if (temp == null)
            temp = new HashSet();
        // Adding a string that is already present leaves the set unchanged, so each award is
        // stored once.
        temp.add(msg);
        saveAwards(temp);
    }

    private static synchronized void saveAwards(HashSet awards) {

        FileOutputStream fileOutput = null;
        ObjectOutputStream objectOutput = null;
        try {
            fileOutput = App.getContext().openFileOutput("floweraward", Context.MODE_PRIVATE);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(awards);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (objectOutput != null)
                    objectOutput.close();
                if (fileOutput != null)
                    fileOutput.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean containsAward(String msg) {

        HashSet temp = loadAwards();
        if (temp == null) {
            temp = new HashSet();
        }
        // The set is written back even when unchanged, so the first query creates the file and
        // later loads find an empty set instead of failing.
        saveAwards(temp);
        return temp.contains(msg);
    }
}
