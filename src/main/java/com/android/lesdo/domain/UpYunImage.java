/*
 * Models one stored image by its MD5 id, original size, thumbnail size and crop flags, and
 * produces a time-limited signed URL for it. Objects come from pid2upYunImage, which splits the
 * "md5_w_h,old" id string, or from json2upYunImage. upYunImage2Url builds the storage path from
 * pidMd5, width and height, picks at most one processing suffix, and signs the path. getThuml and
 * setThuml write and read the same "_w_h" text, so each undoes the other.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.Md5Util;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UpYunImage {

    /**
     * MD 5
     */
    private String pidMd5;
    /**
     * 旧的Pid 一般是本地所上传的搭配
     */
    private String pidOld;
    /**
     * 旧的图片类型  例如jpg png
     */
    private String oldType;

    /**
     * 旧的宽度
     */
    private int width;

    /**
     * 旧的高度
     */
    private int height;
    /**
     * 缩略图的宽度
     */
    private int thumlWidth;
    /**
     * 缩略图的高度
     */
    private int thumlHeight;

    /**
     * 是否顶部裁剪
     * 默认是中心裁剪
     */
    private boolean isTopCrop;

    /**
     * 是否获取原图
     * 在裁剪界面获取原图
     */
    private boolean isSource;




    public String getPidMd5() {
        return pidMd5;
    }

    public boolean isSource() {
        return isSource;
    }

    public void setSource(boolean source) {
        isSource = source;
    }

    public String getPidOld() {
        return pidOld;
    }

    public void setPidOld(String pidOld) {
        this.pidOld = pidOld;
    }

    public void setPidMd5(String pidMd5) {
        this.pidMd5 = pidMd5;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumlWidth(int thumlWidth) {
        this.thumlWidth = thumlWidth;
    }

    public void setThumlHeight(int thumlHeight) {
        this.thumlHeight = thumlHeight;
    }

    public void setTopCrop(boolean topCrop) {
        isTopCrop = topCrop;
    }

    /**
     * Gives "_120_90" for a 120x90 thumbnail, and "" when either side is 0.
     */
    public String getThuml() {

        if(thumlWidth != 0 && thumlHeight != 0){
            return SPILT_POINT + thumlWidth + SPILT_POINT + thumlHeight ;
        }
        return "";
    }

    /**
     * Expects the getThuml form with a leading separator: "_120_90" splits into "", "120" and
     * "90", so indexes 1 and 2 hold the sizes. Empty or null input leaves the sizes unchanged, and
     * text without two numbers throws.
     */
    public void setThuml(String thuml) {
        if(!TextUtils.isEmpty(thuml)){
            String[] spileString = thuml.split(SPILT_POINT);
            thumlWidth = Integer.valueOf(spileString[1]);
            thumlHeight = Integer.valueOf(spileString[2]);
        }
    }

    public void setOldType(String oldType) {
        this.oldType = oldType;
    }

    public String getOldType() {
        return TextUtils.isEmpty(oldType)?oldType:oldType;
    }

    @Override
    public String toString() {
        return "UpYunImage{" +
                "pidMd5='" + pidMd5 + '\'' +
                ", pidOld='" + pidOld + '\'' +
                ", oldType='" + oldType + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumlWidth=" + thumlWidth +
                ", thumlHeight=" + thumlHeight +
                ", isTopCrop=" + isTopCrop +
                ", isSource=" + isSource +
                '}';
    }

    public String upYunImage2JsonString() {
        return "{pidMd5:'" + pidMd5 +
                "', pidOld:'" + pidOld +
                "', oldType='" + oldType +
                "', width:" + width +
                ", height:" + height +
                ", thumlWidth:" + thumlWidth +
                ", thumlHeight:" + thumlHeight +
                ", isTopCrop:" + isTopCrop +
                ", isSource:" + isSource +
                "}_upyun";
    }

    /**
     * 将UpYunImage转换为带签名的图片地址
     */
    public String upYunImage2Url() {
        // The expiry is the current Unix time in seconds plus 600, ten minutes ahead, and it is
        // signed together with the path.
        long _upt = System.currentTimeMillis() / 1000 + 60 * 10;
        String cipherKey = ServerConfig.cipherKey;
        String jade = cipherKey + "&" + _upt+ "&";
        String upyun = "";
        // A thumbnail suffix applies only to square sizes: 200x200 becomes "!/sq/200/unsharp/true"
        // (File.separator is "/" on Android), while 200x100 adds nothing.
        if (thumlWidth != 0 || thumlHeight != 0) {
            if(thumlWidth == thumlHeight){
                upyun = "!/sq"+File.separator+ thumlWidth + "/unsharp/true";
            }
        }
        // Top cropping replaces any thumbnail suffix; width 900 gives
        // "!/crop/900x900a0a0/min/640/unsharp/true".
        if(isTopCrop){
            upyun = "!/crop"+File.separator+width+"x"+width+"a0a0/min/640/unsharp/true";
        }
        StringBuilder builder = new StringBuilder();
        // The path is the first three MD5 characters as a folder, then the MD5 with width and
        // height: MD5 "abc…" at 1080x1920 gives "/abc/abc…_1080_1920". pidMd5 must be non-null
        // with at least three characters, or substring throws.
        builder.append(File.separator).append(pidMd5.substring(0, 3)).append(File.separator).append(pidMd5).append(SPILT_POINT).append(width).append(SPILT_POINT).append(height);
        // Only when no other suffix was chosen and the original is not requested is an image wider
        // than 720 scaled down. A 1080-wide image gets "!/fw/720/unsharp/true".
        if(width > 720) {
            if(TextUtils.isEmpty(upyun) && !isSource) {
                upyun = "!/" + "fw/" + 720 + "/unsharp/true";
            }
        }


        if (!TextUtils.isEmpty(upyun)) {
            builder.append(upyun);
        }


        //这个是图片需要被处理的格式;
        String force_name = builder.toString();
        jade = jade + force_name;
        // The signature is characters 12 to 19 of the digest of key, expiry and path, followed by
        // the expiry seconds.
        String resultjade = Md5Util.md5Hex(jade);
        resultjade = resultjade.substring(12, 20) + _upt;
        String url = ApiClient.CLIENT_TYPE + force_name + "?_upt=" + resultjade ;
        LogUtil.debug("image url : " + url );
        return url;
    }

    /**
     * 0x0 和 0
     */
    public  static final  String X= "x";
    /**
     * 裁剪
     */
    public  static final  String TOP_CROP = "crop";
    /**
     * 从中间位置进行裁剪
     */
    public  static final  String TOP_GEO = "a0a0/";
    /**
     * 锐化
     */
    public  static final  String SHARP = "/unsharp/true";
    /**
     * 中心裁剪
     */
    public static final String CENTER_CROP="sq";
    /**
     * union分割符号
     */
    public static final String SPILT_POINT="_";

    /**
     * Separates the MD5 part from the old pid part in pid strings; it is the character
     * pid2upYunImage splits on and BannerInfo.getPicId joins with.
     */
    public static final String SPILT_NEW_OLD=",";




    /**
     * 从json字符串解析出UpYunImage
     *
     * { pidMd5:%s;} pidOld %d   w  h  oldType  thumlWidth thumlHeight isTopCrop isSource;
     * @param jsonString
     */
    public static UpYunImage json2upYunImage(String jsonString) {
        UpYunImage upyunImage = new UpYunImage();
        try {
            // Every key is read with a throwing getter, so a missing or mistyped key ends parsing.
            // The stack trace is printed, and the object comes back with the fields set before the
            // failure and defaults after it.
            JSONObject object = NBSJSONObjectInstrumentation.init(jsonString);
            upyunImage.setPidMd5(object.getString("pidMd5"));
            upyunImage.setPidOld(object.getString("pidOld"));
            upyunImage.setOldType(object.getString("oldType"));
            upyunImage.setWidth(object.getInt("width"));
            upyunImage.setHeight(object.getInt("height"));
            upyunImage.setThumlWidth(object.getInt("thumlWidth"));
            upyunImage.setThumlHeight(object.getInt("thumlHeight"));
            upyunImage.setTopCrop(object.getBoolean("isTopCrop"));
            upyunImage.setSource(object.getBoolean("isSource"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return upyunImage;
    }


    /**
     *                        固定作用于 jpg
     * pic:3695adf6dd8bed92ce75b88336f23047_111_222!property2!property2,544adf6dd8bed92ce75b88336f23047
     *
     * 源pic的格式  pidMd5_w_h,pidOld     -> / middle  不需要剧中裁剪
     * w 原图宽度
     * h原图高度
     * 不需要获取图片的oldType
     * pids 只会存在 xxx 或 xxx,xx 两种形式
     * @param pids
     * @param result 需要拼凑的后缀   ".JPEG_q1_t_robot.JPEG"   一般的默认是这个
     * @param mid "!/sq" + File.separator + width + "/unsharp/true" 也有可能是这个"/fw/720"  /700
     * @param isSource 裁剪页面请求图片源文件
     */
    public static UpYunImage pid2upYunImage(String pids ,String result,String mid, boolean isSource) {
        // For "m_111_222,p_1", where m is 32 characters, this sets pidMd5 to m, width to 111,
        // height to 222 and pidOld to "p" + mid + result, and records isSource. A first part that
        // is not 32 characters leaves pidMd5 null and the size 0, and the size is read only when
        // there are exactly three underscore parts. A comma-free id fills pidOld alone, and any
        // other comma count returns an empty object.
        UpYunImage upYunImage = new UpYunImage();
        //这个是去除以,分割的 处理之后
        String[] classpidSet = pids.split(SPILT_NEW_OLD);
        if(classpidSet.length == 2){
            String[] _pids = classpidSet[0].split(SPILT_POINT);
            String pid = _pids[0];
            if(pid.length() == 32){
                upYunImage.pidMd5 = pid;
                if (_pids.length == 3) {
                    upYunImage.width = Integer.valueOf(_pids[1]);//先确定其w h 再来移动
                    upYunImage.height = Integer.valueOf(_pids[2]);
                }
            }
            String _olds = classpidSet[1];
            String[] oldset = _olds.split(SPILT_POINT);
            upYunImage.pidOld = oldset[0] + mid + result;
            upYunImage.setSource(isSource);
        }else if(classpidSet.length == 1){
            String[] oldset =classpidSet[0].split(SPILT_POINT);
            upYunImage.pidOld = oldset[0] + mid+result;
        }
        return upYunImage;
    }


    /**
     * 不获取原图
     *
     * @param pids
     * @param pression 需要拼凑的后缀
     * @param mid     "!/sq" + File.separator + width + "/unsharp/true" or  "!/" + "crop" + File.separator + imageWidth
     + "/unsharp/true" 之类带等比裁剪的宽高
     */
    public static UpYunImage pid2upYunImage(String pids, String pression, String mid) {
        // Same parsing, with isSource fixed to false.
        return pid2upYunImage(pids, pression, mid, false);
    }
}
