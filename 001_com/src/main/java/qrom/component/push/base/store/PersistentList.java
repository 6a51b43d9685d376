/*
 * Keeps a list in memory that the constructor loads from one file by Java serialization and that
 * save or flush writes back whole. dirty is a flag for callers to set, and only the constructor
 * and flush reset it.
 */
package qrom.component.push.base.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import qrom.component.push.base.utils.LogUtil;

public class PersistentList
{
  private static final String tag = PersistentList.class.getSimpleName();
  public ArrayList items = null;
  public boolean dirty = false;
  private String filePath = "";

  /**
   * A missing file is created and gives an empty list; an empty file, or any read or cast failure,
   * also gives an empty list, so a bad file is overwritten only on the next save.
   */
  public PersistentList(String path)
  {
    this.filePath = path;
    try
    {
      File file = new File(this.filePath);
      if (!file.exists())
      {
        file.createNewFile();
        this.items = new ArrayList();
      }
      else if (file.length() == 0L)
      {
        this.items = new ArrayList();
      }
      else
      {
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = new ObjectInputStream(fis);
        this.items = ((ArrayList)ois.readObject());
        ois.close();
        fis.close();
      }
    }
    catch (Exception ex)
    {
      this.items = new ArrayList();
      LogUtil.LogE(tag, ex);
    }
    this.dirty = false;
  }

  /**
   * Overwrites the file with the whole list and leaves dirty untouched; the elements must be
   * serializable, otherwise the write fails and is only logged.
   */
  public final void save()
  {
    try
    {
      FileOutputStream fos = new FileOutputStream(this.filePath);
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(this.items);
      oos.close();
      fos.flush();
      fos.close();
    }
    catch (IOException ex)
    {
      LogUtil.LogE(tag, ex);
    }
  }

  public final void flush()
  {
    this.dirty = false;
    save();
  }
}
