/*
 * Builds the SDK's folders on external storage, creating them on demand, and performs file tasks
 * on them. Most directory getters rebuild their path on each call from getSdcardRootDir, adding
 * the LorvoVia folder and usually the Auto_AppDefine package folder, then run mkdirs if the folder
 * is absent, so any of them can be called first. compressSrcFileToSdcardFile resizes an image
 * through Auto_BitmapHelper and writes it to a new file from cacheCreateCacheFileByFileNameForPic
 * in the picture folder. The other methods copy a file, estimate an AMR clip's duration, delete a
 * folder tree and report free external space.
 */
package com.LorvoVia.sdk.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * <p>
 * 文件操作
 * </p>
 */
public class Auto_FileHelper {

    private static final String M_STR_APP_DIR_ROOT_NAME = "auto_sdk";
    private static final String M_STR_APP_DIR_ROOT_NEW_NAME = "LorvoVia";
    private static final String M_STR_APP_DIR_PACKAGE_NAME = Auto_AppDefine.DEFINE_APP_GAME_FROM;
    private static final String M_STR_APP_DIR_PIC = ".auto_pic_im";
    //default picture
    private static final String M_STR_APP_DIR_DEFAULT_PHOTOGRAPHED_NAME = "auto_pic";

    private static final String M_LOCAL_PIC = "save_pic";
    private static final String M_STR_APP_DIR_AUDIO = ".audio_x";

    private static final String M_STR_APP_DIR_DOWNLOAD = "DownLoad";


    /**
     * 复制SD卡中的文件
     *
     * @param fromFile
     * @param toFile
     * @param rewrite
     */
    public static boolean CopySdcardFile(File fromFile, File toFile, Boolean rewrite) {

        // Returns without touching the target unless the source is an existing, readable regular
        // file.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }

        // Creates the target's missing parent folders so the output stream can open the file.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }

        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks until read returns -1 at end of file.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

            return true;
        } catch (Exception ex) {
            // Any exception during the copy is printed and reported as false.
            ex.printStackTrace();
        }

        return false;
    }


    public static String compressSrcFileToSdcardFile(String src_file, int short_side, int quality, Boolean is_png) {
        String app_dir = null;

        ArrayList<Integer> sizeW_H = Auto_BitmapHelper.getBitmapSize(src_file);
        // Caps the requested short side: if either of the first two size entries is below it, the
        // first entry is used instead. For example, sizes 400 and 800 with 600 requested give 400,
        // while 1000 and 1200 keep 600.
        short_side = (sizeW_H.get(0) < short_side || (sizeW_H.get(1) < short_side)) ? sizeW_H.get(0) : short_side;

        // quality goes to the loader; the JPEG save below uses a fixed 70.
        Bitmap bmp = Auto_BitmapHelper.loadAndAdjustSizeByFileName(src_file, short_side, quality);

        if (null != bmp) {

            app_dir = cacheCreateCacheFileByFileNameForPic();
            if (is_png) {
                Auto_BitmapHelper.saveBitmapToDiskFile(bmp, app_dir);
            } else {
                Auto_BitmapHelper.saveBitmapToDiskFileByJpeg(bmp, app_dir, 70);
            }

            Auto_BitmapHelper.free(bmp);
        }

        // Null when the bitmap could not be loaded; otherwise the path of the newly written file.
        return app_dir;
    }


    public static String cacheCreateCacheFileByFileNameForPic() {
        String str_file_path = "";
        StringBuilder s_dir;
        // A new UUID plus .jpg names the file, so each call yields a new path.
        String str_uuid_file_name = Auto_PhoneHelper.uuidCreate() + ".jpg";

        s_dir = new StringBuilder();
        String str_left_5 = str_uuid_file_name.substring(0, 5);
        for (int i = 0; i < str_left_5.length(); i++) {
            String str_one = str_left_5.substring(i, i + 1);
            s_dir.append(str_one);
            s_dir.append("/");
        }

        // Clearing the builder leaves str_dir empty, so the resulting path is the picture folder
        // followed directly by the UUID file name, with no extra subfolders.
        s_dir.delete(0, s_dir.length());
        String str_dir = s_dir.toString();

        s_dir = new StringBuilder();
        String str_app_dir_pic = getAppDirForPic();
        s_dir = s_dir.append(str_app_dir_pic);
        s_dir.append(str_dir);
        str_dir = s_dir.toString();

        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        s_dir = new StringBuilder(str_dir);
        s_dir.append(str_uuid_file_name);
        str_file_path = s_dir.toString();

        File file_ex = new File(str_file_path);
        // Creates the empty file so the path exists before the bitmap is written; an IOException
        // here is ignored and the path is still returned.
        if (!file_ex.exists()) {
            try {
                file_ex.createNewFile();
            } catch (java.io.IOException e) {

            }
        }

        return str_file_path;
    }

    public static String getSdcardRootDir() {

        StringBuilder s_dir = new StringBuilder();
        // Absolute external storage path with a trailing slash, the base that the folder getters
        // append to.
        s_dir = s_dir.append(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
        s_dir.append("/");
        String str_dir = s_dir.toString();

        AUTODEBUG.v("getSdcardRootDir", str_dir);
        return str_dir;
    }

    public static String getAppDirForRoot() {

        StringBuilder s_dir = new StringBuilder();
        String sdcard_path = getSdcardRootDir();
        // Gives storage/LorvoVia/DEFINE_APP_GAME_FROM/, created on any call where it is missing;
        // the pic, log, default-pic and save-pic folders sit inside it.
        s_dir = s_dir.append(sdcard_path).append(M_STR_APP_DIR_ROOT_NEW_NAME).append("/").append(M_STR_APP_DIR_PACKAGE_NAME).append("/");

        String str_dir = s_dir.toString();
        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        return str_dir;
    }

    public static String getAppDownLoadDirForRoot() {

        StringBuilder s_dir = new StringBuilder();
        String sdcard_path = getSdcardRootDir();
        // The download folder sits directly under LorvoVia rather than under the package folder,
        // so it is the same for every package value.
        s_dir = s_dir.append(sdcard_path).append(M_STR_APP_DIR_ROOT_NEW_NAME).append("/")
                .append(M_STR_APP_DIR_DOWNLOAD).append("/");

        String str_dir = s_dir.toString();
        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        return str_dir;
    }

    public static String getAppImageLoaderDirForRoot() {

        StringBuilder s_dir = new StringBuilder();
        // This path has no storage root prefix, so it is relative to the process working
        // directory; its caller, the image loader's StorageUtils.getOwnCacheDirectory, puts it
        // under the external storage root.
        s_dir.append(M_STR_APP_DIR_ROOT_NEW_NAME).append("/").append(M_STR_APP_DIR_PACKAGE_NAME).append("/");
        String str_dir = s_dir.toString();
        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();
        return str_dir;


    }

    public static String getAppDirForLog() {

        StringBuilder s_dir = new StringBuilder();
        s_dir.append(getAppDirForRoot()).append("log").append("/");
        String str_dir = s_dir.toString();

        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        return str_dir;
    }

    public static String getAppDirForPic() {

        StringBuilder s_dir = new StringBuilder();
        // The dot-prefixed folder .auto_pic_im, where cacheCreateCacheFileByFileNameForPic places
        // its files.
        s_dir.append(getAppDirForRoot()).append(M_STR_APP_DIR_PIC).append("/");
        String dir = s_dir.toString();
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();

        return dir;
    }

    public static String getAppDirDefaultPic() {

        StringBuilder s_dir = new StringBuilder();
        s_dir.append(getAppDirForRoot()).append(M_STR_APP_DIR_DEFAULT_PHOTOGRAPHED_NAME).append("/");
        String str_dir = s_dir.toString();

        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        return str_dir;
    }

    public static String getAppDirForSavePic() {

        StringBuilder s_dir = new StringBuilder();
        s_dir.append(getAppDirForRoot()).append(M_LOCAL_PIC).append("/");
        String dir = s_dir.toString();
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();

        return dir;
    }

    public static String getAppDirForAudio() {

        // Built from the image loader's disk cache folder rather than the storage root, so it
        // follows wherever that cache is configured.
        String str_dir = ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath() + "/" + M_STR_APP_DIR_AUDIO + "/";

        AUTODEBUG.v("getAppDirForAudio", str_dir);
        File file = new File(str_dir);
        if (!file.exists())
            file.mkdirs();

        return str_dir;
    }


    /**
     * 获得当前语音文件的播放时间
     *
     * @return
     * @throws IOException
     */
    public static long getAmrDuration(File file) throws IOException {
        // Stays -1 if the walk steps past the file end without a failed read, so the result is
        // then frameCount*20 - 1.
        long duration = -1;
        // Payload byte count for frame types 0 to 8; a type outside the table advances by the
        // header byte alone.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
          /*///////////////////////////////////////////////////////////////////////////////////////
          根据帧头计算文件 数
          AMR 帧结构
            文件头（6字节） 以"#!AMR/n"开头，第7字节开始为音频帧。
    	    一帧概述（1/50秒）,有三种帧内容 	 †NO_DATA 1 bit 用于同步
    	    					  	 †SPEECH 传输语音
    	    					  	 †SID 包含舒适噪音的参数
          通过读取帧大小及帧数目可得到该文件的长度。
            AMR 帧头结构 包含帧内容的类型和大小信息。
              magic number (the "magic" string)# and AMR frame header ,("#!AMR/n")
    	    	-------------------------------------------------
    	    	| 0 | frame type |Quality| Frame type | Frame size |
    	    	-------------------------------------------------
    	    	Frame type: 帧内容的类型和大小
    	    	Frame size: 多模式编码（参见“自适应多速率编解码器 语音代码转换”，AMR，26.090），
    	    	如果帧内容类型中等于或小于8，则该字段有特定值
    	    	*//////////////////////////////////////////////////////////////////////////////////////
            byte[] datas = new byte[1];//读一个byte
            while (pos <= length) {
                randomAccessFile.seek(pos);
                // A read fails when pos equals the file length exactly; the term (length-6)/650 is
                // then added to the frame time.
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the frame header give the frame type; the mask keeps it in 0 to
                // 15 even though the byte is signed.
                packedPos = (datas[0] >> 3) & 0x0F;
                // Skips the payload plus the one header byte, e.g. type 7 moves pos forward 32
                // bytes.
                pos += (packedPos < packedSize.length ? packedSize[packedPos] : 0) + 1;
                frameCount++;
            }

            // Each frame is 20 ms (1/50 s), so the result is in milliseconds. For example, 50
            // type-7 frames in a 1606-byte file end with pos at 1606, giving 1600/650 = 2 plus
            // 1000, so 1002.
            duration += frameCount * 20;//帧数*20
        } catch (Throwable e) {
            // Closes the file before rethrowing so a failure does not leave it open.
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw e;
        }

        if (randomAccessFile != null)
            randomAccessFile.close();
        return duration;
    }

    public static boolean fileExist(String file_path) {
        File file = new File(file_path);
        return file.exists();
    }

    /**
     * 删除文件夹
     *
     * @param str_folder_path
     */
    public static void deleteFolder(String str_folder_path) {
        File fle = new File(str_folder_path);
        deleteFolder(fle);
    }

    public static void deleteFolder(File dir) {
        // A plain file is deleted directly; a path that does not exist matches neither branch, so
        // nothing happens.
        if (dir.isFile())//文件夹下的文件删除
            dir.delete();
        else if (dir.isDirectory()) {
            //文件夹
            File[] fileArray = dir.listFiles();
            // An empty folder, or one whose listing returns null, is deleted at once.
            if (fileArray == null || fileArray.length == 0) {
                dir.delete();// 如果文件夹为空，则删除该文件夹
                return;
            } else {
                for (int i = 0; i < fileArray.length; i++) {
                    // 递归
                    deleteFolder(fileArray[i]);
                }

                // The folder is deleted only after its children, because a folder delete succeeds
                // only when it is empty; failed deletes are not reported.
                dir.delete();// 如果文件夹为空，则删除该文件夹
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableStorage() {

        long result = 0;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = 0;
            long availCount = 0;

            // API 18 added the long getters; older releases use the int ones, and the values widen
            // into the long variables.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSizeLong();
                availCount = sf.getAvailableBlocksLong();
            } else {
                blockSize = sf.getBlockSize();
                availCount = sf.getAvailableBlocks();
            }
            // Free bytes are available blocks times block size, e.g. 1,000,000 blocks of 4096
            // bytes give 4,096,000,000; any exception leaves 0.
            result = availCount * blockSize;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
