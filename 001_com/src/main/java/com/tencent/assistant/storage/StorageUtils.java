/*
 * Gathers storage, encoding and device helpers. An instance wraps one SQLiteDatabase and turns
 * each failing call into a printed stack trace plus a sentinel result. The static methods work on
 * their own. Cached JCE lists follow one path: getCachePath builds a name under getSubDirectory,
 * which sits under getAppStorageDir (external storage when writable, the app's private files
 * folder otherwise), and readJceList reads that file through readFileToStream and decodeJceList.
 * Other helpers encode and decode JCE structures as UTF-8, read device facts from /proc, /sys and
 * system services, write plain files and hand statistics events to a logger. Most methods swallow
 * their own exceptions and return null, empty, zero or false.
 */
package com.tencent.assistant.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.assistant.network.NetworkDetector;
import com.tencent.assistant.network.NetworkState;
import com.tencent.assistant.network.NetworkType;
import com.tencent.assistant.protocol.jce.PkgRsp;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.st.StatReporter;
import com.tencent.assistant.st.useraction.UserActionLogger;
import com.tencent.tracking.core.event.ActionEvent;
import com.tencent.tracking.core.logger.BaseLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StorageUtils
{
    /**
     * Every instance method goes through this public, mutable handle. The constructor does not
     * reject null, so with a null handle each call catches the resulting exception and returns its
     * sentinel instead.
     */
    public SQLiteDatabase database;
    public static int maxCpuFreq = 0;
    public static int minCpuFreq = 0;
    
    /**
     * @param database The database to set.
     */
    public StorageUtils(SQLiteDatabase database)
    {
        this.database = database;
    }

    /**
     * Returns the number of deleted rows, or 0 when the delete throws. Callers cannot tell a
     * failure from a match of no rows. A null whereClause deletes every row, as
     * SQLiteDatabase.delete defines.
     */
    public final int deleteRows(String table, String whereClause)
    {
        int result = 0;
        try
        {
            result = this.database.delete(table, whereClause, null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns the new row id, or -1 when the insert throws. SQLiteDatabase.insert also returns -1
     * on its own errors. The null column hack means an empty ContentValues cannot be inserted and
     * also yields -1.
     */
    public final long insertRow(String table, ContentValues values)
    {
        long result = -1L;
        try
        {
            result = this.database.insert(table, null, values);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null instead of throwing on bad SQL, so callers must null-check before reading. The
     * caller owns and must close any Cursor returned.
     */
    public final Cursor rawQuery(String sql, String[] selectionArgs)
    {
        Cursor result = null;
        try
        {
            result =this.database.rawQuery(sql, selectionArgs);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Leaves out groupBy and having. The limit is passed as text, for example "10" for at most ten
     * rows. Returns null on failure, and a returned Cursor must be closed by the caller.
     */
    public final Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
    {
        Cursor result = null;
        try
        {
            result = this.database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns null when the SQL does not compile, so a caller must check before binding or
     * executing.
     */
    public final SQLiteStatement compileStatement(String sql)
    {
        SQLiteStatement result = null;
        try
        {
            result =this.database.compileStatement(sql);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Must pair with a beginTransaction made earlier on the same database and thread. Whether the
     * work commits depends on setTransactionSuccessful having been called before this. Errors such
     * as no open transaction are only printed.
     */
    public final void endTransaction()
    {
        try
        {
            this.database.endTransaction();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the given columns of every row, with no filter or order. Returns null on failure.
     */
    public final Cursor queryColumns(String table, String[] columns)
    {
        Cursor result = null;
        try
        {
            result = this.database.query(table, columns, null, null, null, null, null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds "<app storage>/cache/<mapped name>", creating the cache folder as a side effect of
     * getSubDirectory. FileNameUtils.toFileName decides how the caller's name becomes a file name.
     */
    public static String getCachePath(String fileName)
    {
        StringBuffer filePath = new StringBuffer();
        filePath.append(getSubDirectory("/cache"));
        filePath.append(File.separator);
        filePath.append(FileNameUtils.toFileName(fileName));
        // The condition tests a literal empty string, so nothing is appended here.
        if (!TextUtils.isEmpty(""))
        {
            filePath.append("");
        }
        return filePath.toString();
    }
    
    /**
     * Serializes a JCE structure with UTF-8 string encoding. A null request gives null, but any
     * exception thrown by writeTo reaches the caller, unlike encodeRequestQuietly.
     */
    public static byte[] encodeRequest(com.qq.taf.jce.JceStruct request)
    {
        byte[] result = null;
        if (request == null)
        {
            return result;
        }
        
        com.qq.taf.jce.JceOutputStream os = new com.qq.taf.jce.JceOutputStream();
        os.setServerEncoding("utf-8");
        request.writeTo(os);
        result = os.toByteArray();
        return result;
    }
    
    /**
     * Same encoding as encodeRequest, but any Throwable during writeTo results in null instead of
     * propagating.
     */
    public static byte[] encodeRequestQuietly(com.qq.taf.jce.JceStruct request)
    {
        byte[] result = null;
        if (request != null)
        {
            com.qq.taf.jce.JceOutputStream os = new com.qq.taf.jce.JceOutputStream();
            os.setServerEncoding("utf-8");
            try
            {
                request.writeTo(os);
                result = os.toByteArray();
            }
            catch (Throwable e)
            {
                // the stack trace only goes to an in-memory stream
                ByteArrayOutputStream traceBaos = new ByteArrayOutputStream();
                e.printStackTrace(new PrintStream(traceBaos));
                try
                {
                    traceBaos.close();
                }
                catch (IOException e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Writes the whole list as one field under tag 0, the tag decodeJceList reads back. Any
     * encoding exception is swallowed and gives null, as does a null list.
     */
    public static byte[] encodeJceList(List objList)
    {
        byte[] result = null;
        if (objList == null)
        {
            return result;
        }
        
        try
        {
            com.qq.taf.jce.JceOutputStream encoder = new com.qq.taf.jce.JceOutputStream();
            encoder.setServerEncoding("utf-8");
            encoder.write(objList, 0);
            result = encoder.toByteArray();
        }
        catch (Exception e)
        {
        }

        return result;
    }
    
    /**
     * Reads the cache file for fileName into memory and decodes it as a JCE list of objClass. It
     * returns null when the file is missing, empty or undecodable.
     */
    public static List readJceList(String fileName, Class objClass)
    {
        List result = null;
        ByteArrayOutputStream fileBaos = null;
        try
        {
            fileBaos = new ByteArrayOutputStream();
            // Decoding runs only when readFileToStream reports that at least one byte was read. An
            // empty or missing file therefore never reaches the decoder.
            if (readFileToStream(getCachePath(fileName), fileBaos))
            {
                result = decodeJceList(fileBaos.toByteArray(), objClass);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (fileBaos != null)
            {
                try
                {
                    fileBaos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * JceInputStream.read needs a sample list whose first element shows the element type. The
     * method seeds one with a fresh objClass instance, so objClass needs a public no-argument
     * constructor, and any failure gives null.
     */
    private static List decodeJceList(byte[] dataBuffer, Class objClass)
    {
        if (dataBuffer == null)
        {
            return null;
        }

        List result = null;
        try
        {
            com.qq.taf.jce.JceInputStream decoder = new com.qq.taf.jce.JceInputStream(dataBuffer);
            decoder.setServerEncoding("utf-8");
            List objList = new ArrayList();
            objList.add(objClass.newInstance());
            
            // Tag 0 matches the tag that encodeJceList writes.
            result = decoder.read(objList, 0, false);
        }
        catch (Exception e)
        {
        }
        
        return result;
    }
    
    /**
     * Packs the arrays as length-prefixed records: each is preceded by its length as a 4-byte
     * big-endian int (ByteBuffer's default order). For arrays of 3 and 5 bytes the buffer is 8 +
     * 2*4 = 16 bytes. A null list, or a null element, is caught and gives null.
     */
    public static byte[] concatByteArrays(List listSrc)
    {
        byte[] result = null;
        try
        {
            int size = 0;
            for (byte[] item : (List<byte[]>) listSrc)
            {
                size += item.length;
            }
            
            // The shift by 2 reserves four bytes per element for the length prefixes.
            ByteBuffer buffer = ByteBuffer.allocate(size + (listSrc.size() << 2));
            for (byte[] item : (List<byte[]>) listSrc)
            {
                buffer.putInt(item.length);
                buffer.put(item);
            }
            
            result = buffer.array();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Splits on a literal separator, not a regex, and keeps inner empty parts. "a,,b,," with ","
     * collects a, "", b, "", "" and then drops the two trailing empties, giving [a, "", b]. An
     * empty source gives an empty array. A null source or empty separator gives null.
     */
    public static String[] splitString(String source, String separator)
    {
        if (source == null || separator.length() == 0)
        {
            return null;
        }
        
        ArrayList parts = new ArrayList();
        int start = 0;
        while (true)
        {
            int index = source.indexOf(separator, start);
            if (index < 0)
            {
                parts.add(source.substring(start));
                // drop trailing empty parts
                for (int i = parts.size() - 1; i >= 0 && ((String) parts.get(i)).length() == 0; i--)
                {
                    parts.remove(i);
                }
                return (String[]) parts.toArray(new String[0]);
            }
            parts.add(source.substring(start, index));
            // The next search starts just past the separator, so separators longer than one
            // character are skipped whole.
            start = separator.length() + index;
        }
    }
    
    /**
     * Reads GB2312-encoded "key = value" lines into a map, skipping blank lines and lines starting
     * with '#', and cutting inline '#' comments. "host = a.b # note" becomes key "host" and value
     * "a.b". For "k=a=b" only "a" is kept, since the value is the second piece of the '=' split. A
     * later duplicate key replaces an earlier one. A missing file gives an empty map.
     */
    public static Map readKeyValueFile(String file)
    {
        Map infoMap = new HashMap();
        BufferedReader fin = null;
        try
        {
            fin = new BufferedReader(new InputStreamReader(new FileInputStream(file), "gb2312"));
            while (true)
            {
                String line = fin.readLine();
                if (line == null)
                {
                    break;
                }
                
                if (line == null || line.length() == 0 || line.startsWith("#"))
                {
                    continue;
                }
                
                String[] splitArray = line.split("#");
                if (splitArray.length > 0)
                {
                    splitArray = splitArray[0].split("=");
                    // A line with no '=' has no second piece, and the exception is caught outside
                    // the loop. Reading then stops, and the map keeps only the pairs read before
                    // that line.
                    infoMap.put(splitArray[0].trim(), splitArray[1].trim());
                }
            }
        }
        catch (FileNotFoundException e)
        {
        }
        catch (IOException e)
        {
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (fin != null)
            {
                try
                {
                    fin.close();
                    fin = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return infoMap;
    }
    
    /**
     * Appends the whole file to fileBaos in 1024-byte chunks. A missing file also has length 0, so
     * both cases return false without opening anything. A read error is only printed, so a partly
     * read file can still return true.
     */
    private static boolean readFileToStream(String srcPath, ByteArrayOutputStream fileBaos)
    {
        boolean result = false;
        File srcFD = new File(srcPath);
        if (srcFD.length() == 0)
        {
            return false;
        }
        
        FileInputStream fin = null;
        try
        {
            fin = new FileInputStream(srcFD);
            byte[] buf = new byte[1024];
            int len = 0;
            while (-1 != (len = fin.read(buf)))
            {
                fileBaos.write(buf, 0, len);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fin != null)
            {
                try
                {
                    fin.close();
                    fin = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // The check counts all bytes in fileBaos, including any written before this call, so
        // callers pass a fresh stream.
        if (fileBaos.size() > 0)
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Does nothing unless the URL is non-empty and the content is empty. Only the URL is handed to
     * AidWriter, and the task is queued only when external storage is mounted and writable, so on
     * other devices the request is dropped without notice.
     */
    public static void queueMediaTask(String aidUrlSrc, String aidContentSrc)
    {
        if ((TextUtils.isEmpty(aidUrlSrc)) || (!TextUtils.isEmpty(aidContentSrc)))
        {
            return;
        }
        
        if (isExternalStorageWritable())
        {
            TaskExecutor.getInstance().execute(new AidWriter(aidUrlSrc));
        }
    }

    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        // Requires both a mounted state and a writable root folder. Any Throwable, including
        // errors, leaves the result false.
        boolean writable = false;
        try
        {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) 
            {
                File sdcardDir = Environment.getExternalStorageDirectory();
                if(sdcardDir.canWrite())
                {
                    writable = true;
                }
            } 
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        } 
        catch (Throwable t) 
        {
        }
        return writable;
    }
    
    /**
     * Uses the user-action logger already registered with StatReporter, or creates and registers
     * one on first use. Later calls then reuse it. eventData must be non-null because
     * isImmediately is read without a check.
     */
    public static void submitStatistics(ActionEvent eventData)
    {
        BaseLogger statitisticer = StatReporter.getInstance().getUserActionLogger();
        if ( statitisticer == null )
        {
            statitisticer = new UserActionLogger();
            StatReporter.getInstance().registerLogger(statitisticer);
        }
        
        // Immediate events go through logImmediately, and all others through log.
        if (eventData.isImmediately)
        {
            statitisticer.logImmediately(eventData);
        }
        else
        {
            statitisticer.log(eventData);
        }
    }
    
    /**
     * Counts the entries of /sys/devices/system/cpu that CpuFileFilter accepts. The result falls
     * back to 1 when the folder cannot be listed or the listing throws.
     */
    public static int getCpuCount()
    {
        int result = 1;
        try
        {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFileFilter());
            if (files != null)
            {
                result = files.length;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns the text after the first colon and its following whitespace on the first line of
     * /proc/cpuinfo, so "name : value" yields "value". It gives null when the file is empty or
     * cannot be opened.
     */
    public static String getCpuModel()
    {
        String result = null;
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line = null;
            if ((line = br.readLine()) != null)
            {
                result = line.split(":\\s+", 2)[1];
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fr != null)
            {
                try
                {
                    fr.close();
                    fr = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (br != null)
            {
                try
                {
                    br.close();
                    br = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Reads cpu0's maximum frequency as the integer the kernel writes in that file. Any Throwable,
     * including a non-numeric line, leaves 0.
     */
    public static int getMaxCpuFreq()
    {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            String line = null;
            if ((line = br.readLine()) != null)
            {
                result = Integer.parseInt(line.trim());
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fr != null)
            {
                try
                {
                    fr.close();
                    fr = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (br != null)
            {
                try
                {
                    br.close();
                    br = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    
    /**
     * Reads cpu0's minimum frequency in the same way as getMaxCpuFreq, returning 0 when the file
     * is missing, empty or unreadable.
     */
    public static int getMinCpuFreq()
    {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            br = new BufferedReader(fr);
            String line = null;
            if ((line = br.readLine()) != null)
            {
                result = Integer.parseInt(line.trim());
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fr != null)
            {
                try
                {
                    fr.close();
                    fr = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (br != null)
            {
                try
                {
                    br.close();
                    br = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Picks a fixed subfolder of external storage when it is writable, and otherwise a subfolder
     * of the app's private files folder from SearchSdk's context. It creates the folder when
     * missing. A failure building the external path gives "", and a failure reaching the private
     * folder gives null, before any folder is made.
     */
    public static String getAppStorageDir()
    {
        String filesDir = null;
        if(isExternalStorageWritable())
        {
            try
            {
                filesDir = Environment.getExternalStorageDirectory().getPath()+"/tencent/tastsearch";
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return "";
            }
        }
        else
        {
            try
            {
                filesDir = SearchSdk.getInstance().getContext().getFilesDir().getAbsolutePath() + "/tastsearch";
            }
            catch (Exception e)
            {
                return null;
            }
        }
        
        // The mkdirs result is not checked, so the path is returned even if creation failed.
        File fdir = new File(filesDir);
        if (!fdir.exists())
        {
            fdir.mkdirs();
        }
        
        return fdir.getAbsolutePath();
    }
    
    /**
     * Returns "" when the file does not exist or an IOException occurs. An existing but empty file
     * makes readLine return null, so the result is then null, not "".
     */
    public static String readFirstLine(String filePath)
    {
        String result = "";
        File file = new File(filePath);
        if (!file.exists())
        {
            return result;
        }
        
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            result = br.readLine();
        }
        catch (IOException e)
        {
            result = "";
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                    br = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (fr != null)
            {
                try
                {
                    fr.close();
                    fr = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Appends subDirName directly to the app storage folder, so the name must start with a
     * separator, as getCachePath's "/cache" does. An empty name means the storage folder itself.
     * The folder is created when missing, and "" is returned only when the File work throws.
     */
    public static String getSubDirectory(String subDirName)
    {
        String result = "";
        String parentDir = getAppStorageDir();
        String path = parentDir;
        if (!TextUtils.isEmpty(subDirName))
        {
            path = parentDir + subDirName;
        }
        try
        {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory())
            {
                dir.mkdirs();
            }
            
            result = dir.getAbsolutePath();
        }
        catch (Exception e)
        {
        }
        
        return result;
    }
    
    /**
     * Mirror of isExternalStorageWritable that checks read access on the external root instead of
     * write access.
     */
    public static boolean isExternalStorageReadable() {
        boolean readable = false;
        try
        {
            String state = Environment.getExternalStorageState();
           
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                if(sdcardDir.canRead()){
                    readable = true;
                }
            }
                
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        catch (Throwable t) 
        {
        }
        
        return readable;
    }
    
    /**
     * 直接向文件中写内容，如果文件存在，则覆盖
     *
     * @param filePath 目标文件路径
     * @param content 要写的内容
     */
    public static boolean writeTextFile(String filePath, String content)
    {
        // FileWriter truncates an existing file, which gives the overwrite the Javadoc describes.
        // createNewFile returns false rather than throwing when the file already exists.
        File outputFile = new File(filePath);
        if (!outputFile.exists())
        {
            outputFile.delete();
        }
        
        boolean result = false;
        FileWriter out = null;
        try
        {
            outputFile.createNewFile();
            out = new FileWriter(outputFile);
            out.write(content);
            out.flush();
            // True is reported only after write and flush both succeed. Any IOException, such as a
            // missing parent folder, leaves false.
            result = true;
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Replaces the file with content. An existing regular file is deleted first, and a file left
     * after a failed write is deleted again. Null content gives false without touching the disk.
     */
    public static boolean writeBytesToFile(byte[] content, String outputFile)
    {
        boolean result = false;
        if (content == null)
        {
            return result;
        }
        
        File fout = new File(outputFile);
        if (fout.exists())
        {
            File file = new File(outputFile);
            // Only regular files are deleted, so a folder at this path stays, and opening the
            // stream then fails with FileNotFoundException and false.
            if (file.exists() && file.isFile())
            {
                file.delete();
            }
        }
        
        FileOutputStream fis = null;
        try
        {
            fout.createNewFile();
            fis = new FileOutputStream(fout);
            fis.write(content);
            result = true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            try
            {
                fout.delete();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        finally
        {
            if (null != fis)
            {
                try
                {
                    fis.close();
                    fis = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns true only for a non-empty string at idx. A null array or an index out of range
     * throws inside the try and gives false, for example index 2 of a two-element array.
     */
    static public boolean hasNonEmptyAt(String[] slist,int idx)
    {
        boolean flag = false;
        try
        {
            String value = slist[idx];
            if ( value == null || TextUtils.isEmpty(value))
            {
                flag = false;
            }
            else
            {
                flag = true;
            }
        }
        catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }
    
    /**
     * Returns the device id only when READ_PHONE_STATE is granted to the app or its caller. A
     * denied permission, a thrown exception or an empty or null id all give "", so the result is
     * never null.
     */
    public static String getDeviceId2()
    {
        String imei = "";
        boolean isGranted = false;
        try
        {
            int flag = SearchSdk.getInstance().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
            if ( flag == PackageManager.PERMISSION_GRANTED )
            {
                isGranted = true;
            }
        }
        catch (Exception e)
        {
            isGranted = false;
        }
        
        if ( isGranted == false )
        {
            imei = "";
        }
        else
        {
            try 
            {
                TelephonyManager tm = (TelephonyManager) SearchSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei))
                {
                    imei = "";
                }
            } 
            catch (Throwable e) 
            {
                 imei = "";
            }
        }
        return imei;
    }
    
    
    /**
     * Reports the permission only through the shape of the result: a new two-element array of
     * nulls when granted, null when not or when the check throws. Callers test the result for null
     * and fill nothing from it.
     */
    public static String[] checkPhoneStatePermission()
    {
        String[] result = null;
        boolean isGranted = false;
        try
        {
            int flag = SearchSdk.getInstance().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
            if ( flag == PackageManager.PERMISSION_GRANTED )
            {
                isGranted = true;
            }
        }
        catch (Exception e)
        {
            isGranted = false;
        }
        
        if ( isGranted == true )
        {
            result = new String[2];
        }
        return result;
    }
    
    /**
     * Same contract as getDeviceId2 for the subscriber id. The permission check sits outside the
     * try, so an exception while getting the context or checking reaches the caller.
     */
    public static String getSubscriberId2()
    {
        String subscriberId = "";
        
        boolean isGranted = false;
        int flag = SearchSdk.getInstance().getContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
        if ( flag == PackageManager.PERMISSION_GRANTED )
        {
            isGranted = true;
        }
        
        if ( isGranted == false )
        {
            subscriberId = "";
        }
        else
        {
            try 
            {
                TelephonyManager tm = (TelephonyManager) SearchSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                subscriberId = tm.getSubscriberId();
                if (TextUtils.isEmpty(subscriberId))
                {
                    subscriberId = "";
                }
            } 
            catch (Exception e) 
            {
                subscriberId = "";
            }
        }
        
        return subscriberId;
    }
    
    
    /**
     * Reads the MAC address of the current Wi-Fi connection through WifiManager. The result stays
     * "" when there is no connection info or any Throwable occurs.
     */
    public static String getMacAddress()
    {
        String macAddress = "";
        try 
        {
            Context context = SearchSdk.getInstance().getContext();
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (null != info) 
            {
              macAddress = info.getMacAddress();
            }
        } catch (Throwable e) 
        {
            e.printStackTrace();
        }
        return macAddress;
    }
    
    /**
     * Gives "na" when the type is unknown, "<type>:w:<bssid>" on Wi-Fi, and "<type>:m" for any
     * other network.
     */
    public static String getNetworkType()
    {
        String result = "na";
        NetworkState state = NetworkDetector.getState();
        // The state returned by NetworkDetector must be non-null because its type is read without
        // a check.
        if (state.type == null)
        {
            return result;
        }
        
        if (state.type == NetworkType.WIFI)
        {
            // String concatenation turns a null bssid into the text "null".
            result = state.type + ":w:" + state.bssid;
        }
        else
        {
            result = state.type + ":m";
        }
        
        return result;
    }
    
    /**
     * Derives the response class name by dropping the last seven characters of the request class
     * name and appending "Response". For example, "a.b.FooRequest" gives "a.b.FooResponse". The
     * class needs a public no-argument constructor, and a missing, inaccessible or abstract class
     * gives null.
     */
    private static com.qq.taf.jce.JceStruct createResponseFor(com.qq.taf.jce.JceStruct reqObj)
    {
        com.qq.taf.jce.JceStruct rspObj = null;
        if (reqObj != null)
        {
            String reqObjName = reqObj.getClass().getName();
            String rspObjName = reqObjName.substring(0, reqObjName.length() - 7) + "Response";
            
            try
            {
                rspObj = (com.qq.taf.jce.JceStruct)Class.forName(rspObjName).newInstance();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                rspObj = null;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
                rspObj = null;
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
                rspObj = null;
            }
        }
        return rspObj;
    }
    
    /**
     * Builds the matching response object for the request and fills it from data with UTF-8
     * strings. A null request or data, a response class that cannot be created, or any decoding
     * exception gives null.
     */
    public static com.qq.taf.jce.JceStruct decodeResponse(com.qq.taf.jce.JceStruct reqObj, byte[] data)
    {
        if ((reqObj == null) || (data == null))
        {
            return null;
        }
        
        com.qq.taf.jce.JceStruct rsp = null;
        
        rsp = createResponseFor(reqObj);
        if (rsp != null)
        {
            try
            {
                com.qq.taf.jce.JceInputStream wupDecoder = new com.qq.taf.jce.JceInputStream (data);
                wupDecoder.setServerEncoding("utf-8");
                rsp.readFrom(wupDecoder);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                rsp = null;
            }
        }
        
        return rsp;
    }
    
    /**
     * Creates clazz through its no-argument constructor and reads it from databuff. clazz must be
     * a JceStruct subclass. Any Throwable, including a failed cast, gives null.
     */
    public static com.qq.taf.jce.JceStruct decodeJceObject(byte[] databuff, Class clazz)
    {
        if (databuff == null)
        {
            return null;
        }

        com.qq.taf.jce.JceStruct rsp = null;
        try
        {
            com.qq.taf.jce.JceInputStream wupDecoder = new com.qq.taf.jce.JceInputStream(databuff);
            wupDecoder.setServerEncoding("utf-8");
            rsp = (com.qq.taf.jce.JceStruct) (clazz.newInstance());
            rsp.readFrom(wupDecoder);
        }
        catch (Throwable t)
        {
            rsp = null;
        }
        return rsp;
    }
    
    public static PkgRsp decodePkgRsp(byte[] data)
    {
        // Arrays shorter than 4 bytes give null without any decoding.
        if (data == null || data.length < 4)
        {
            return null;
        }
        
        // A fresh PkgRsp is filled from the whole buffer, and a decoding exception discards it and
        // gives null.
        PkgRsp rsp = new PkgRsp();
        try
        {
            com.qq.taf.jce.JceInputStream decoder = new com.qq.taf.jce.JceInputStream(data);
            decoder.setServerEncoding("utf-8");
            
            rsp.readFrom(decoder);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rsp = null;
        }
        
        return rsp;
    }
    
    /**
     * Parses a String into an int, returning the default value if it
     * cannot be parsed.
     */
    static public int parseIntOrDefault(String number, int defaultVal) {
        // A null, empty or non-numeric string such as "12a" leaves defaultVal in place.
        int retVal = defaultVal;
        try {
            retVal = Integer.parseInt(number);
        } catch (Exception e) {
            // Do nothing.
        }
        return retVal;
    }

    /**
     * Parses a String into a long, returning 0 if it cannot be parsed.
     */
    static public long parseLongOrDefault(String number) {
        // For example, null, "" or "1.5" all give 0, while "-7" gives -7.
        long retVal = 0L;
        try {
            retVal = Long.parseLong(number);
        } catch (Exception e) {
            // Do nothing.
        }
        return retVal;
    }

    /** 获取总内存，单位M */
    public static long getTotalMemory() 
    {
        long result = 0;
        BufferedReader reader = null;
        
        try 
        {
            // Only the first line of /proc/meminfo is read, so the small 80-character buffer is
            // enough.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 80);
            String text = reader.readLine();
            String line = null;
            if (text != null) 
            {
                line = text;
            }
            if (line != null) 
            {
                // Takes the text between the colon and the first 'k'. For "MemTotal: 2048000 kB"
                // that is " 2048000 ", and integer division by 1024 then gives 2000 megabytes. A
                // line without ':' or 'k' throws and is caught, leaving 0.
                line = line.substring(line.indexOf(':') + 1, line.indexOf('k'));
                text = line.trim();
                result = Integer.parseInt(text) / 1024;
            }
        } 
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
            if (reader != null) 
            {
                try {
                    reader.close();
                    reader = null;
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
