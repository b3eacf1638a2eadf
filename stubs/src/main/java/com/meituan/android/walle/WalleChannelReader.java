// Replaces WalleChannelReader of com.meituan.android.walle (Meituan-Dianping/walle, not served): reads
// the channel that Walle's packaging tool writes into the APK Signing Block of the installed APK
// (an ID-value pair holding JSON such as {"channel":"UMENG_10"}). Without such a block, as here, it
// answers null and the caller's fallback applies.
package com.meituan.android.walle;

import android.content.Context;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    /** ID of the pair that Walle writes into the APK Signing Block. */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private WalleChannelReader() {
    }

    @Nullable
    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            String json = readChannelBlock(apk);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The value of the channel pair as text, or null when the APK has none. */
    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        long centralDirectoryOffset = findCentralDirectoryOffset(apk);
        if (centralDirectoryOffset < 24) {
            return null;
        }
        // The signing block ends right before the central directory with its size and its magic.
        ByteBuffer footer = read(apk, centralDirectoryOffset - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))
                || blockSize < 24 || blockSize > centralDirectoryOffset - 8) {
            return null;
        }
        long blockStart = centralDirectoryOffset - blockSize - 8;
        // The pairs sit between the leading size field and the footer.
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, Charset.forName("UTF-8"));
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /** Offset of the zip central directory, read from the end-of-central-directory record; -1 if none. */
    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record is followed by a comment of at most 65535 bytes.
        int searchSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, length - searchSize, searchSize);
        for (int i = searchSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == searchSize - EOCD_MIN_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
