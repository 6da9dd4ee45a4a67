/*
 * Sends one mail through Gmail's SMTP server with STARTTLS on port 587, logging in with the sender
 * address and password. The UTF-8 text body comes first, then up to two attachments, the CSV
 * before the chart. Every outcome is returned as a two-element string array; nothing is thrown to
 * the caller.
 */
package co.fenvadex.id200t_reader.mail;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Gmail(SMTP)でメールを送信する
 */
public class SendGmailManage {

    /**
     * 送信する。宛先はカンマ区切り、添付はパスが空かファイルが無ければ付けない
     * @return [0] 成功時は"OK"、失敗時は空文字 / [1] 失敗の内容
     */
    public String[] sendMail(String to, String from, String password, String subject, String body,
                             String csvPath, String chartPath) {
        // Gmail の送信サーバー。System プロパティ mail.smtp.* があればそちらを使う
        Properties props = new Properties();
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.connectiontimeout", "60000");
        props.put("mail.smtp.timeout", "60000");
        // These are copied after the defaults, so any mail.smtp.* system property replaces them.
        // For example, setting mail.smtp.port to 465 overrides 587.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("mail.smtp.")) {
                props.put(key, System.getProperty(key));
            }
        }
        try {
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // The sender address also serves as the login user name.
                    return new PasswordAuthentication(from, password);
                }
            });
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(from));
            // to may hold several comma-separated addresses. A malformed list throws
            // AddressException, which the catch below turns into a failure result.
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            msg.setSubject(subject, "UTF-8");

            Multipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body, "UTF-8");
            multipart.addBodyPart(text);
            for (String path : new String[] {csvPath, chartPath}) {
                // Null, empty and non-file paths are skipped, so a missing file yields a mail
                // without that attachment rather than an error.
                if (path != null && !path.isEmpty() && new File(path).isFile()) {
                    MimeBodyPart file = new MimeBodyPart();
                    file.attachFile(path);
                    multipart.addBodyPart(file);
                }
            }
            msg.setContent(multipart);
            Transport.send(msg);
            return new String[] {"OK", ""};
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into "null", so element [1] is never
            // null.
            return new String[] {"", String.valueOf(e.getMessage())};
        }
    }
}
