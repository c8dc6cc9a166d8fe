/*
 * Streams an HTTP response body into a file, optionally appending to resume a partial download,
 * and reports progress to an EntityCallBack. A volatile stop flag set through setStop is checked
 * before opening, before reading and on each pass of the copy loop. Stopping before a known length
 * is reached closes the streams, drops the connection and throws. abort drops the connection
 * without draining the rest of the body.
 */
package cn.renrira.msearch.core.http.entityhandler;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectionReleaseTrigger;

public class FileEntityHandler {

    /**
     * Declared volatile so that a stop set on another thread is seen by the copy loop.
     */
    private volatile boolean mStop = false;

    public boolean isStop() {
        return mStop;
    }

    public void setStop(boolean mStop) {
        this.mStop = mStop;
    }

    /**
     * handleEntity 把http的返回实体写入文件
     * 
     * @param entity   http的返回实体
     * @param callback 读取进度的回调
     * @param path     文件路径
     * @param bresume  是否续传（追加写入）
     * @return 写入的文件，路径为空时返回null
     * @throws IOException 
     */

    public Object handleEntity(HttpEntity entity, EntityCallBack callback, String path, boolean bresume) throws IOException {
         
        File file = null;
        // An empty or whitespace-only path skips all work and returns null.
        if(!TextUtils.isEmpty(path) && path.trim().length() != 0){
            file = new File(path);
            if(!file.exists()){
                file.createNewFile();
            }
            // When stopped before writing, the new and possibly empty file is returned without
            // error.
            if(mStop){
                return file;
            }
            
            long currentlen = 0;
            FileOutputStream fileOutputStream = null;
            if(bresume){
                // On resume, bytes already on disk count toward progress; for example, 400 on disk
                // plus a 600-byte body gives max 1000, and the first callback reports more than
                // 400.
                currentlen = file.length();
                fileOutputStream = new FileOutputStream(path, true);
            }else{
                fileOutputStream = new FileOutputStream(path);
            }
            
            if(mStop){
                fileOutputStream.close();
                return file;
            }else {
                
                InputStream inputStream = entity.getContent();
                long srclen = entity.getContentLength();
                long max = srclen + currentlen;
                // When the body length is known, max is always greater than currentlen, so this
                // branch runs only on a stop; the body is not read and the file is returned.
                if(srclen > 0 && (currentlen >= max || mStop)){
                    fileOutputStream.close();
                    abort(inputStream);
                }else{
                    byte[] _buffer= new byte[1024];
                    int len;
                    try {
                    // With an unknown length (srclen <= 0), the loop runs until read returns no
                    // data; otherwise it ends once max bytes are counted.
                    while (!mStop && (srclen <= 0 || currentlen < max)){
                        len = inputStream.read(_buffer, 0, _buffer.length);
                        if(len <= 0){
                            break;
                        }
                        
                        fileOutputStream.write(_buffer, 0, len);
                        currentlen += len;
                        callback.callBack(max, currentlen, false);           
                    }
                    // Completion is reported even after a stop or an early end of stream, and it
                    // carries the final count.
                    callback.callBack(max, currentlen, true);	
                    
                    } catch (IOException e) {
                        // A read or write failure closes the file, drops the connection and
                        // rethrows, skipping the completion callback.
                        fileOutputStream.close();
                        abort(inputStream);
                        throw e;
                    }
                    if (mStop) {
                        abort(inputStream);
                    } else {
                        inputStream.close();
                    }
                    // Only a stop before a known max is treated as an error; a stop after the last
                    // byte still returns the file.
                    if(mStop && max > 0 && currentlen < max){
                        fileOutputStream.close();
                        throw new IOException("user stop download thread");
                    }
                    fileOutputStream.close(); 
                    return file;                                                 
                }
            }
               
        }
        return file;
        
    }

    /** Drops the connection; close() would first read the rest of the body. */
    private static void abort(InputStream in) throws IOException {
        // Apache's ConnectionReleaseTrigger allows the connection to be aborted instead of
        // consumed.
        if (in instanceof ConnectionReleaseTrigger) {
            ((ConnectionReleaseTrigger) in).abortConnection();
        } else {
            in.close();
        }
    }
}
