/*
 * One mail recipient: its list number and address string.
 */
package co.fenvadex.id200t_reader.model;

/**
 * メール送信先1件 (Gsonで保存)
 */
public class SendToAdrModel {
    public int no = 0;
    public String mail_adress = "";
}
