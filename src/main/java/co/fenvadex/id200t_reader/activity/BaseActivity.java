/*
 * Static helpers shared by the screens: sendCmd2Bin builds a fixed 20-byte command frame from an
 * ASCII string, and bytesToHex renders bytes as uppercase hex for logs. BaseFragment delegates to
 * both, so every screen builds frames the same way.
 */
package co.fenvadex.id200t_reader.activity;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;

/**
 * 画面共通の親Activity
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 20バイトのコマンドを作る。コマンド文字は[0],[1]、それ以外は0
     */
    public static byte[] sendCmd2Bin(String cmd) {
        // Unused tail bytes stay zero and anything past 20 bytes is cut off, so "RH" gives 'R',
        // 'H' and then 18 zero bytes.
        byte[] bin = new byte[20];
        byte[] chr = cmd.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(chr, 0, bin, 0, Math.min(chr.length, bin.length));
        return bin;
    }

    /**
     * バイト列を16進文字列にする (ログ用)
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The formatter treats a negative byte as unsigned, so -1 prints as "FF"; an empty
            // array returns an empty string.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
