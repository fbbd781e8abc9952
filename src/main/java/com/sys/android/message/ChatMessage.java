/*
 * Models one chat message and converts it between the JSON wire form and local media files. A
 * message carries its kind as a name from TYPE_NAMES, and each kind maps to different JSON keys:
 * voice audio and image thumbnails travel as Base64 text and are stored locally under RECORD_DIR
 * or PHOTO_DIR. parseMsg and fillFromFields build a message from incoming data, while toJson reads
 * the file at filePath back into Base64 for sending. fileToBase64 and base64ToFile do the file and
 * Base64 conversion for all of these paths, and voice fields received by id are fetched on a
 * background thread through downloadMedia.
 */
package com.sys.android.message;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体样式
 */
@NBSInstrumented
public class ChatMessage
{
  private static final String TAG = "Msg";
  private static final int BUFFER_SIZE = 32768;

  public static final int TYPE_TEXT = 0;

  public static final int TYPE_VOICE = 1;

  public static final int TYPE_IMAGE = 2;

  public static final int TYPE_LIKE = 3;

  public static final int TYPE_ATTENTION = 4;

  public static final int TYPE_FACE = 5;

  public static final int TYPE_VISTOR = 6;
  public static final int TYPE_COMMUNITY_NOTICE = 7;
  public static final int TYPE_RESPOND_FROM = 8;
  public static final int TYPE_PUSH_RESPOND = 9;

  //basic key content
  public static final String KEY_CONTENT = "content";
  public static final String KEY_TYPE = "type";
  public static final String KEY_TIMELONG = "timelong";
  public static final String KEY_THUMBNAIL = "thumbnail";
  public static final String KEY_FILE_PATH = "filePath";
  public static final String KEY_FILE_CONTENT = "fileContent";
  public static final String KEY_SEND_TIME = "sendTime";

  /**
   * Position in TYPE_NAMES matches the TYPE_ constants, e.g. TYPE_NAMES[TYPE_VOICE] is "voice", so
   * an index and a name can be swapped in either direction.
   */
  public static final String[] STATUS_NAMES = { "success", "refused", "fail", "wait" };
  public static final String[] TYPE_NAMES = { "text", "voice", "image", "like", "attention", "face", "vistor","communityNotice","respondFrom","pushrespond"};
  public static final String[] DIRECTION_NAMES = { "IN", "OUT" };
  /**
   * Both directories are resolved once, when the class is loaded, from the external storage root.
   */
  public static String RECORD_DIR = Environment.getExternalStorageDirectory().getPath() + "/chat/record/in";
  public static String PHOTO_DIR = Environment.getExternalStorageDirectory().getPath() + "/chat/photo/in";
  String content;
  /**
   * Holds a name from TYPE_NAMES rather than its index; every branch in this class compares
   * against these strings.
   */
  public String type;
  /**
   * Voice length, filled from the "timelong" JSON value and written back as a string by toJson.
   */
  int time;
  String filePath;
  private final String reserved = null;
  String extra;

  public int getTime()
  {
    return this.time;
  }
  public void setTime(int time) {
    this.time = time;
  }
  public ChatMessage() {
  }
  public ChatMessage(String msg) {
    this.content = msg;
  }

  /**
   * The index must lie within 0 to 9, or the TYPE_NAMES lookup throws
   * ArrayIndexOutOfBoundsException.
   */
  public ChatMessage(String msg, int index, int time, String filePath)
  {
    this.content = msg;
    this.type = TYPE_NAMES[index];
    this.time = time;
    this.filePath = filePath;
  }
  public String getFilePath()
  {
    return this.filePath;
  }

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  /**
   * Returns -1 for a null type and for any name not matched below, including "respondFrom" and
   * "pushrespond".
   */
  public int getTypeIndex() {
    int index = -1;
    if (TYPE_NAMES[0].equals(this.type))
      index = 0;
    else if (TYPE_NAMES[1].equals(this.type))
      index = 1;
    else if (TYPE_NAMES[2].equals(this.type))
      index = 2;
    else if (TYPE_NAMES[3].equals(this.type))
      index = 3;
    else if (TYPE_NAMES[4].equals(this.type))
      index = 4;
    else if (TYPE_NAMES[5].equals(this.type))
      index = 5;
    else if (TYPE_NAMES[6].equals(this.type))
      index = 6;
    else if (TYPE_NAMES[TYPE_COMMUNITY_NOTICE].equals(this.type)) {
      index = TYPE_COMMUNITY_NOTICE;
    }
    return index;
  }

  /**
   * Falls back to 0, the text index, when nothing matches; TextUtils.equals accepts null, so a
   * null type also yields 0.
   */
  public static int indexOfType(String type) {
    int index = 0;
    int n = TYPE_NAMES.length;
    for (int i = 0; i < n; ++i)
      if (TextUtils.equals(type, TYPE_NAMES[i])) {
        index = i;
        break;
      }
    return index;
  }

  //以下是该类的解析和转换方法
  @Override
  public String toString() {
    return "Msg [msg=" + this.content + ", type=" + this.type + ", time=" + this.time + ", filePath=" + this.filePath + "]";
  }
  public void setType(String type){
    this.type = type;
  }
  public String getContent() {
    return this.content;
  }
  public void setContent(String msg) {
    this.content = msg;
  }
  public String getExtra()
  {
    return this.extra;
  }

  public void setExtra(String extra)
  {
    this.extra = extra;
  }

  /**
   * Only the first six kinds are decoded; a voice payload is written to a fresh file and the
   * content is replaced by a fixed label, while an image keeps its content and stores only the
   * thumbnail on disk.
   */
  public static ChatMessage parseMsg(String msgStr) {
    ChatMessage msgObj = new ChatMessage();
    try {
      JSONObject jObj = NBSJSONObjectInstrumentation.init(msgStr);
      String type = jObj.getString("type");
      msgObj.setType(jObj.getString("type"));
      LogUtil2.debug("Msg", "analyseMsgBody" + type);
      if (msgObj.TYPE_NAMES[0].equals(type)) {
        msgObj.setContent(jObj.getString("content"));
      } else if (msgObj.TYPE_NAMES[1].equals(type)) {
        msgObj.setTime(Integer.valueOf(jObj.getString("timelong")).intValue());
        String voicePath = msgObj.newVoicePath();
        base64ToFile(jObj.getString("content"), voicePath);
        msgObj.setFilePath(voicePath);
        msgObj.setContent("[语音]");
      } else if (msgObj.TYPE_NAMES[2].equals(type)) {
        String base64Photo = jObj.getString("thumbnail");
        String photoPath = msgObj.newImagePath();
        jObj.getString("content");
        base64ToFile(base64Photo, photoPath);
        msgObj.setFilePath(photoPath);
        msgObj.setContent(jObj.getString("content"));
      } else if (msgObj.TYPE_NAMES[3].equals(type)) {
        msgObj.setContent("like");
      } else if (msgObj.TYPE_NAMES[4].equals(type)) {
        msgObj.setContent("attention");
      } else if (msgObj.TYPE_NAMES[5].equals(type)) {
        msgObj.setContent(jObj.getString("content"));
      } else {
        // The toString call after this line then throws NullPointerException, which the
        // RuntimeException branch catches, so an unknown type returns null.
        msgObj = null;
      }

      LogUtil2.debug("Msg", msgObj.toString());
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    } catch (RuntimeException e) {
      ThrowableExtension.printStackTrace(e);
      msgObj = null;
    } finally {
      // Returning from finally also discards any other throwable raised in the try block.
      return msgObj;
    }
  }

  /**
   * The voice branch stores the content as a media id, and the file at the new path appears only
   * after the background download finishes. Any unrecognised type is stored as text.
   */
  public void fillFromFields(String content, String type, String time, String faceData)
  {
    try {
      setType(type);
      if (TYPE_NAMES[0].equals(type)) {
        setContent(content);
      }
      else if (TYPE_NAMES[1].equals(type)) {
        // A non-numeric time throws NumberFormatException, which the catch below logs, leaving the
        // type already set and the rest unchanged.
        setTime(Integer.valueOf(time).intValue());
        String voicePath = newVoicePath();
        LogUtil2.debug("Msg", "voiceid" + content);
        downloadMedia(voicePath, content);
        setFilePath(voicePath);
        setContent(content);
      }
      else if (TYPE_NAMES[2].equals(type))
      {
        String photoPath = newImagePath();
        LogUtil2.debug("Msg", "thumbnail" + faceData);
        base64ToFile(faceData, photoPath);
        setFilePath(photoPath);
        setContent(content);
      }
      else if (TYPE_NAMES[3].equals(type)) {
        setContent("like");
      }
      else if (TYPE_NAMES[4].equals(type)) {
        setContent("attention");
      }
      else if (TYPE_NAMES[5].equals(type)) {
        setContent(content);
      }
      else {
        setType(TYPE_NAMES[0]);
        setContent(content);
      }
    }
    catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
  private void reservedHook(String reserved, String content) {
  }

  private static String emptyResult(String result) {
    return null;
  }

  /**
   * Each kind writes "type" plus its own keys, and every kind also gets "sendTime". Kinds that
   * have no branch, such as "communityNotice", send only those two keys.
   */
  public static String toJson(ChatMessage msgObj)
  {
    JSONObject jsonObj = new JSONObject();
    String jsonStr = "";
    try {
      String type = msgObj.type;
      jsonObj.put("type", type);
      if (TextUtils.equals(type, TYPE_NAMES[0]))
        jsonObj.put("content", msgObj.getContent());
      else if (TextUtils.equals(type, TYPE_NAMES[1])) {
        LogUtil2.debug("Msg", "" + type);
        // The voice file is inlined as Base64 in "content"; for images, "content" keeps the text
        // and the file goes under "thumbnail".
        String fileContent = fileToBase64(msgObj.getFilePath());
        jsonObj.put("content", fileContent);
        jsonObj.put("timelong", String.valueOf(msgObj.getTime()));
      } else if (TextUtils.equals(type, TYPE_NAMES[2])) {
        String base = fileToBase64(msgObj.getFilePath());
        jsonObj.put("content", msgObj.getContent());
        jsonObj.put("thumbnail", base);
      } else if (TYPE_NAMES[3].equals(type)) {
        jsonObj.put("content", "value");
      } else if (TYPE_NAMES[4].equals(type)) {
        jsonObj.put("content", "value");
      } else if (TYPE_NAMES[5].equals(type)) {
        jsonObj.put("content", msgObj.getContent());
      }
      else if (TYPE_NAMES[6].equals(type))
      {
        jsonObj.put("content", "我刚刚看了你哦");
      }

      // Seconds rather than milliseconds: 5000 ms becomes the string "5".
      jsonObj.put("sendTime", String.valueOf(System.currentTimeMillis() / 1000L));
      jsonStr = !(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj);
      Log.d("msg json", jsonStr + "");
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      // Because this return sits in finally, an exception from fileToBase64, such as a missing
      // file, is discarded and the empty string set at the start is returned.
      return jsonStr;
    }
  }

  /**
   * Reads the whole file into memory in 1024-byte chunks before encoding. Flag 0 is
   * Base64.DEFAULT, which inserts line breaks into the output.
   */
  public static String fileToBase64(String filePath) throws Exception
  {
    Log.d("Msg", "file2String path=" + filePath);
    File file = new File(filePath);
    InputStream in = new FileInputStream(file);
    byte[] data = null;
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int count = 0;
    while ((count = in.read(buffer)) != -1) {
      bos.write(buffer, 0, count);
    }
    data = bos.toByteArray();
    Log.i("Msg", "file2String data=" + new String(data));
    String base64str = Base64.encodeToString(data, 0);
    bos.close();
    in.close();
    Log.d("Msg", "file2String string=" + base64str);
    return base64str;
  }

  // Fetches the media for the given id in the background and writes it to filePath.
  private static void downloadMedia(final String filePath, final String content) throws IOException {
    Thread musicThread = new Thread(new Runnable()
    {
      @Override
      public void run() {
        JsonHelper jh = JsonHelper.getInstance(ImageLoaderHelper.getContext());
        String command = jh.buildMediaRequest(content);
        ApiClient.getInstance(ImageLoaderHelper.getContext()).postCommand(command, ApiClient.DOWNLOAD_MEDIA, new ResponseHandler(null)
        {
          @Override
          public void onSuccess(String msg)
          {
            super.onSuccess(msg);
            try {
              JsonHelper jh = JsonHelper.getInstance((Context) null);
              // Only a String result is treated as Base64 data; any other result is logged as a
              // parse failure and no file is written.
              Object base64 = jh.parseMediaResponse(msg);
              if ((base64 instanceof String))
                base64ToFile((String) base64, filePath);
              else
                Log.d("mylog", "解析失败");
            } catch (Exception e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
        });
      }
    });
    musicThread.start();
  }

  /**
   * Creates missing parent directories first and overwrites any existing file. Returns false on an
   * IOException, but invalid Base64 makes Base64.decode throw IllegalArgumentException, which is
   * not caught here.
   */
  public static boolean base64ToFile(String fileStr, String filePath)
  {
    File file = new File(filePath);
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    ByteArrayInputStream in = null;
    OutputStream out = null;
    try {
      in = new ByteArrayInputStream(Base64.decode(fileStr, 0));
      out = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      int count = 0;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      out.flush();
      in.close();
      out.close();
      return true;
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return false;
  }

  /**
   * The file name is the current millisecond time, so two calls within the same millisecond return
   * the same path.
   */
  public String newVoicePath() {
    String path = RECORD_DIR + "/" + System.currentTimeMillis();
    return path;
  }
  public String newImagePath() {
    String path = PHOTO_DIR + "/" + System.currentTimeMillis();
    return path;
  }
}
