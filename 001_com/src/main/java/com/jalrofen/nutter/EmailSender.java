package com.jalrofen.nutter;

import android.content.Context;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends an email from the user's account through the SMTP server of the settings
 * (Preferences.getSmtpAddress/getSmtpPort/getEmailAddress/getEmailPassword).
 */
public class EmailSender {

    /**
     * Returns false when no server or account is set or the server refuses the mail; the caller
     * then opens the mail app with the email.
     */
    public static boolean send(Context context, String to, String subject, String body) {
        String server = Preferences.getSmtpAddress(context);
        String account = Preferences.getEmailAddress(context);
        String password = Preferences.getEmailPassword(context);
        if (server == null || account == null) {
            if (DebugLog.debugLogging) Logger.warn("EmailSender: no account");
            return false;
        }

        Properties properties = new Properties();
        properties.put("mail.smtp.host", server);
        properties.put("mail.smtp.port", String.valueOf(Preferences.getSmtpPort(context)));
        properties.put("mail.smtp.auth", String.valueOf(password != null));
        properties.put("mail.smtp.starttls.enable", "true");
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(account));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message, account, password);
            if (DebugLog.debugLogging) Logger.info("EmailSender: sent to " + to);
            return true;
        } catch (MessagingException e) {
            if (DebugLog.debugLogging) Logger.error("EmailSender: " + e);
            return false;
        }
    }
}
