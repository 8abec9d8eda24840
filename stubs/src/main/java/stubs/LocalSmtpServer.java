// Small local SMTP server standing in for the user's mail server in tests and runs: it speaks the
// SMTP the app's mail client sends (EHLO, AUTH LOGIN, MAIL, RCPT, DATA, QUIT) to hand over a
// message, and keeps each message received in messages(): its sender, recipients and raw text
// (headers and body). Any login is accepted. Start it with start(0) (a free port) and point the
// app's SMTP settings at 127.0.0.1 and port().
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalSmtpServer {

    /** One message as the server received it. */
    public static class Mail {
        public final String from;
        public final List<String> to;
        public final String text;

        Mail(String from, List<String> to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Mail> messages = new CopyOnWriteArrayList<Mail>();

    private LocalSmtpServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static LocalSmtpServer start(int port) throws IOException {
        final LocalSmtpServer smtp = new LocalSmtpServer(new ServerSocket(port, 10, InetAddress.getLoopbackAddress()));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!smtp.serverSocket.isClosed()) {
                    try (Socket socket = smtp.serverSocket.accept()) {
                        smtp.session(socket);
                    } catch (IOException e) {
                        // closed by stop(), or the client went away
                    }
                }
            }
        }, "LocalSmtpServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return smtp;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public List<Mail> messages() {
        return messages;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void session(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        reply(out, "220 localhost SMTP ready");
        String from = null;
        List<String> to = new ArrayList<String>();
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.toUpperCase();
            if (command.startsWith("EHLO")) {
                reply(out, "250-localhost\r\n250 AUTH LOGIN");
            } else if (command.startsWith("AUTH LOGIN")) {
                reply(out, "334 VXNlcm5hbWU6");
                in.readLine();
                reply(out, "334 UGFzc3dvcmQ6");
                in.readLine();
                reply(out, "235 Authentication successful");
            } else if (command.startsWith("MAIL FROM:")) {
                from = address(line);
                reply(out, "250 OK");
            } else if (command.startsWith("RCPT TO:")) {
                to.add(address(line));
                reply(out, "250 OK");
            } else if (command.equals("DATA")) {
                reply(out, "354 End data with <CR><LF>.<CR><LF>");
                StringBuilder text = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    text.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                }
                messages.add(new Mail(from, to, text.toString()));
                to = new ArrayList<String>();
                reply(out, "250 OK");
            } else if (command.equals("QUIT")) {
                reply(out, "221 Bye");
                return;
            } else {
                reply(out, "502 Command not implemented");
            }
        }
    }

    /** The address between the angle brackets of "MAIL FROM:<a@b>" or "RCPT TO:<a@b>". */
    private static String address(String line) {
        return line.substring(line.indexOf('<') + 1, line.indexOf('>'));
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
