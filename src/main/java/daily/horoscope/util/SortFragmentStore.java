/*
 * Keeps a user-chosen order of integer IDs in memory and in a private app file so it survives
 * restarts. getSortIds returns a copy, loading the file whenever the cached list is empty;
 * saveSortIds updates the cache and rewrites the file with Java serialization. getSortNames reads
 * only the cache, so it reports "empty" until a read or save has filled it. The cache is a static
 * field of the single enum constant, shared across the process.
 */
package daily.horoscope.util;

import android.content.Context;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public enum SortFragmentStore {
    INSTANCE;
    /**
     * Cached order; it starts empty, and an empty cache is what triggers a file read.
     */
    private static ArrayList<Integer> sortIds = new ArrayList<>();

    private ArrayList<Integer> fetchSortIds() {
        // An empty file or a failed read leaves the cache empty, so each later call retries the
        // read until something is saved.
        if (sortIds == null || sortIds.size() == 0) {
            // 如果数组没存有数据 就从文件中读取数组
            sortIds = readFromFile(App.appContext, "sort_fragment_file");
        }
        // Callers get a copy, so editing the returned list cannot change the cache.
        ArrayList<Integer> result = new ArrayList<>();
        result.addAll(sortIds);
        return result;
    }

    private void replaceSortIds(ArrayList<Integer> newSortIds) {
        // When the caller passes the cached list itself, clearing it first would wipe the data
        // being copied, so the same-instance case is skipped.
        if (sortIds != newSortIds) {
            sortIds.clear();
            sortIds.addAll(newSortIds);
        }
    }

    /**
     * 保存排序后的数组到内存 和 文件中
     *
     * @param newSortIds 更新后的ID
     */
    public void saveSortIds(ArrayList<Integer> newSortIds) {
        // 更新内存中的数组
        replaceSortIds(newSortIds);
        // 数据保存在手机中
        writeToFile(App.appContext, newSortIds, "sort_fragment_file");
    }

    /**
     * 返回现下的排序号
     *
     * @return ArrayList 现下的排序号
     */
    public ArrayList<Integer> getSortIds() {
        return fetchSortIds();
    }

    /**
     * 写入自定义List类型的数据
     */
    private void writeToFile(Context context, ArrayList data, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // getFileStreamPath resolves the name inside the app's private files directory; each
            // save overwrites the whole file.
            File file = context.getFileStreamPath(fileName);
            fos = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The object stream is closed first so its buffered bytes are flushed into the file stream
        // before that one closes.
        if (oos != null) {
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取在文件中存储的自定义List类型的数据
     */

    private ArrayList<Integer> readFromFile(Context context, String fileName) {
        ArrayList<Integer> result = new ArrayList<>();
        try {
            File file = context.getFileStreamPath(fileName);
            try (FileInputStream fis = new FileInputStream(file.toString());
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // Unchecked cast: the file is expected to hold the ArrayList that writeToFile
                // serialized.
                result = (ArrayList<Integer>) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } // 读取不到数据 就返回空的数组
        return result;
    }

    public String getSortNames() {
        String sortnames = "empty";
        // Each ID is converted with getNameId and the results are joined with commas, none after
        // the last; [3, 1] gives two names separated by one comma.
        if (sortIds.size() > 0) {
            sortnames = "";
            for (int i = 0; i < sortIds.size(); i++) {
                int id = sortIds.get(i);
                if (i == sortIds.size() - 1) {
                    sortnames = sortnames + HoroscopeAttrModel.INSTANCE.getNameId(id);
                } else {
                    sortnames = sortnames + HoroscopeAttrModel.INSTANCE.getNameId(id) + ",";
                }
            }
        }
        return sortnames;
    }
}
