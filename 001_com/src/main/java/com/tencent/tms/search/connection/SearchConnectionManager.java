/*
 * Keeps one TCP connection to a search server and exchanges length-prefixed request and response
 * packets over it using two background HandlerThreads. The send thread runs connect, query, write
 * and close as numbered messages in SocketSendCallback, while the receive thread runs readLoop,
 * which decodes each packet and passes it on through NotifyResponseTask. Each write arms a
 * 5-second watchdog; a complete packet cancels it, and a timeout closes the socket and queues a
 * reconnect and resend. Repeated failures rotate through candidate servers. The socket, streams,
 * running flag and failCount are read and written from both threads.
 */
package com.tencent.tms.search.connection;

import TIRI.DynamicSearchReq;
import TIRI.DynamicSearchRsp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.util.SearchUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qrom.component.log.QRomLog;

public final class SearchConnectionManager implements Handler.Callback {
    /**
     * Thread behind sendHandler, which handles connecting, querying, writing and closing in the
     * order they were posted.
     */
    private HandlerThread sendThread;
    private final Handler.Callback sendCallback = new SocketSendCallback(this);
    private HandlerThread receiveThread;
    Handler sendHandler;
    private final Handler.Callback receiveCallback = new SocketReceiverCallback(this);
    private Handler receiveHandler;
    private Socket socket;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Bound to the looper of the thread that builds the manager; its message 1 is the receive
     * timeout that sendBytes arms and that readPacket or closeSocket cancels.
     */
    private final Handler watchdogHandler = new Handler(this);
    /**
     * Counts connect failures and receive timeouts; at 5, selectServerAddress moves to the next
     * server and resets the count to 0.
     */
    private int failCount;
    private long lastSendTime;
    ResponseListener listener;
    /**
     * Read by the query message and by the timeout retry, so whichever runs sends the newest
     * request given to sendRequest.
     */
    DynamicSearchReq lastRequest;
    private boolean running = false;
    private List serverList = new ArrayList();
    /**
     * Total size of the last complete packet, header included; saveParseErrorBytes copies exactly
     * this many bytes.
     */
    private int packetLength = 0;
    byte[] readBuffer = new byte[4096];
    byte[] headerBuffer = new byte[4];
    private int serverIndex;

    public SearchConnectionManager() {
        initialize();
    }

    public final void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Closing the socket first, on the caller's thread, clears running and makes a read blocked in
     * readLoop fail. readLoop then ends without posting another close, and afterwards both queues
     * are emptied and both loopers quit.
     */
    public final void destroy() {
        QRomLog.d("SearchConnectionManager", "Begin destroy()");
        try {
            closeSocket();
            if (sendThread != null) {
                sendHandler.removeCallbacksAndMessages(null);
                sendThread.quit();
            }

            if (receiveThread != null) {
                receiveHandler.removeCallbacksAndMessages(null);
                receiveThread.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The connect and the query share one queue, so any needed connect finishes before the query
     * checks the socket. Pending queries are removed first, so a burst of calls leaves a single
     * query, and that query sends lastRequest.
     */
    public final void sendRequest(DynamicSearchReq request) {
        this.lastRequest = request;

        try {
            sendHandler.sendEmptyMessageDelayed(1, 0L);
            sendHandler.removeMessages(2);
            sendHandler.sendMessage(sendHandler.obtainMessage(2, request));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                QRomLog.w("SearchConnectionManager", "ui handleMessage -- msg.what: UI_RECEIVE_TIMEOUT");
                ++failCount;

                        try {
                            sendHandler.sendEmptyMessage(4);
                            sendHandler.sendEmptyMessageDelayed(1, 1000L);
                            sendHandler.sendMessageDelayed(sendHandler.obtainMessage(2, lastRequest), 1000L);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }

                break;
        }

        return true;
    }

    private void initialize() {
        QRomLog.d("SearchConnectionManager", "begin initial...");
        sendThread = new HandlerThread("LauncherSearchSend", Process.THREAD_PRIORITY_BACKGROUND);
        sendThread.setUncaughtExceptionHandler(new SendThreadExceptionHandler(this));
        sendThread.start();
        receiveThread = new HandlerThread("LauncherSearchReceive", Process.THREAD_PRIORITY_BACKGROUND);
        receiveThread.setUncaughtExceptionHandler(new ReceiveThreadExceptionHandler(this));
        receiveThread.start();
        // getLooper waits until each started thread has a looper, so the handlers can only be
        // built after start().
        sendHandler = new Handler(sendThread.getLooper(), sendCallback);
        receiveHandler = new Handler(receiveThread.getLooper(), receiveCallback);
        if (SearchUtils.isRemoteAvailable()) {
            sendHandler.sendEmptyMessageDelayed(1, 0L);
        }

    }

    /**
     * Runs on the send thread and connects a new Socket with a 5-second timeout. running is set
     * and a readLoop is posted only after both streams are obtained. A failed connect only raises
     * failCount, so the fifth failure makes the next attempt use another server. If no address
     * parses, the unconnected socket stays and isSocketConnected reports false.
     */
    final void initSocket() {
        QRomLog.d("SearchConnectionManager", "initSocket ");
        socket = new Socket();
        InetSocketAddress socketAddress = selectServerAddress();
        if (socketAddress != null) {
            try {
                long time = System.currentTimeMillis();
                socket.connect(socketAddress, 5000);
                QRomLog.i("SearchConnectionManager", "connect complete, ======total time is : " + (float) (System.currentTimeMillis() - time) / 1000.0F + " sencond.");
                if (isSocketConnected()) {
                    QRomLog.d("SearchConnectionManager", "connect ok");
                }

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                running = true;
                receiveHandler.removeMessages(1);
                receiveHandler.sendEmptyMessageDelayed(1, 0L);
            } catch (Exception e) {
                QRomLog.w("SearchConnectionManager", "socket connect failed..");
                ++failCount;
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the candidates on every call in this order: the override file, the join IP list,
     * the built-in default. The list is therefore never empty and the modulo never divides by
     * zero. Example: with three entries, serverIndex 2 and failCount 5, the index wraps to 0 and
     * failCount goes back to 0. Below 5, the modulo only keeps an old index inside a list that may
     * have shrunk.
     */
    private InetSocketAddress selectServerAddress() {
        serverList.clear();
        String customServer = readServerAddressFile();
        if (!TextUtils.isEmpty(customServer)) {
            serverList.add(customServer);
        }

        List joinIpList = SearchWupManager.getManager().getJoinIpList(4);
        if (joinIpList != null && joinIpList.size() != 0) {
            serverList.addAll(joinIpList);
        }

        serverList.add("search-server.example:8080");
        String currentServer;
        // after repeated failures switch to the next server in the list
        if (failCount >= 5) {
            serverIndex = (serverIndex + 1) % serverList.size();
            currentServer = (String) serverList.get(serverIndex);
            failCount = 0;
        } else {
            serverIndex = serverIndex % serverList.size();
            currentServer = (String) serverList.get(serverIndex);
        }

        QRomLog.i("SearchConnectionManager", "~~~~~~~~~~~~~~mCurrentServer = " + currentServer);
        return SearchUtils.parseSocketAddress(currentServer);
    }

    /**
     * Clearing running first lets readLoop stop without posting a second close when its read
     * fails. If a close throws, the remaining fields keep their old values.
     */
    final void closeSocket() {
        QRomLog.d("SearchConnectionManager", "try closeSocket");
        running = false;
        if (watchdogHandler != null) {
            watchdogHandler.removeMessages(1);
        }

        if (socket != null && !socket.isClosed()) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }

                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }

                socket.close();
                socket = null;
                QRomLog.d("SearchConnectionManager", "Socket closed...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    final boolean isSocketConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Runs on the send thread. With no connection it queues a connect but still queues the encoded
     * bytes behind it as message 3; sendBytes drops them if no output stream exists by then.
     */
    void queueRequest(DynamicSearchReq query) {
        if (!isSocketConnected()) {
            QRomLog.w("SearchConnectionManager", "socket is not connect, don't send...");
            sendHandler.sendEmptyMessage(1);
        }

        byte[] message = encodeRequest(query).encode();
        sendHandler.sendMessage(this.sendHandler.obtainMessage(3, message));
    }

    // builds the packet for the "getSmartItem" call of the "tirisb" servant
    private static UniPacket encodeRequest(DynamicSearchReq query) {
        UniPacket util = new UniPacket();
        util.setEncodeName("utf-8");
        util.setServantName("tirisb");
        util.setFuncName("getSmartItem");
        util.put("req", query);
        return util;
    }

    /**
     * Parses packets for as long as running is set. A null packet means end of stream, a bad
     * header or a read error. Unless closeSocket caused it, the loop then posts a close, and after
     * it ends only the next initSocket posts a new loop.
     */
    final void readLoop() {
        QRomLog.d("SearchConnectionManager", "Begin readLoop...");
        while (true) {
            while (running) {
                if (!this.isSocketConnected()) {
                    continue;
                }

                QRomLog.d("SearchConnectionManager", "Socket is connected. Now start read from socket one time:");
                if (inputStream == null) {
                    continue;
                }

                QRomLog.d("SearchConnectionManager", "Now start read() again...");
                byte[] response = this.readPacket();
                if (response != null) {
                    this.parseResponse(response);
                    continue;
                }

                if (running) {
                    sendHandler.sendEmptyMessage(4);
                }
                break;
            }

            QRomLog.d("SearchConnectionManager", "End readLoop.");
            return;
        }
    }

    /**
     * A decode exception and a null result are treated alike: the raw packet is dumped and the
     * connection is closed, so only decoded responses reach the listeners.
     */
    private void parseResponse(byte[] long_data) {
        DynamicSearchRsp response = null;
        try {
            response = (DynamicSearchRsp) WupUtils.decodeResponse(long_data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response == null) {
            QRomLog.e("SearchConnectionManager", "Parse response error, now close socket...");
            this.saveParseErrorBytes(long_data);
            sendHandler.sendEmptyMessage(4);
        } else {
            notifyResponse(response);
        }
    }

    /**
     * Overwrites the same cache file each time, so it holds only the last packet that failed to
     * parse.
     */
    private void saveParseErrorBytes(byte[] data) {
        File file = new File(FileUtils.getCacheDir(), "SmartboxParseErrorByteArray.txt");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            byte[] content = new byte[packetLength];
            System.arraycopy(data, 0, content, 0, packetLength);
            fos.write(content);
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

    }

    private void notifyResponse(DynamicSearchRsp response) {
        new NotifyResponseTask(this, response).execute(new Void[0]);
    }

    /**
     * The watchdog is armed before writing, so a blocked write also runs into the 5-second
     * timeout. A write error posts a close, and lastSendTime changes only after a successful
     * flush. Without an output stream the bytes are dropped and no watchdog is armed.
     */
    final void sendBytes(byte[] message) {
        QRomLog.d("SearchConnectionManager", "Begin sendBytesToServer: ");
        if (outputStream != null) {
            watchdogHandler.sendEmptyMessageDelayed(1, 5000L);

            try {
                outputStream.write(message);
                outputStream.flush();
                QRomLog.d("SearchConnectionManager", "sendBytesToServer finished");
                lastSendTime = System.currentTimeMillis();
            } catch (Exception e) {
                QRomLog.w("SearchConnectionManager", "sendBytesToServer err close");
                if (sendHandler != null) {
                    sendHandler.sendEmptyMessage(4);
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads one frame: a 4-byte big-endian length that counts the header itself, then length minus
     * 4 body bytes, and returns header plus body. Example: header 00 00 00 0A gives packetLen 10,
     * so 6 body bytes are read and a 10-byte array comes back. Returns null on end of stream, on a
     * read error or on a bad header.
     */
    private byte[] readPacket() {
        byte[] packet = null;
        packetLength = 0;
        if (inputStream != null) {
            int contentByteCount = 0;
            int bytesRead = 0;

            /* read header (4 bytes) */
            try {
                bytesRead = inputStream.read(readBuffer, 0, 4);
                QRomLog.i("SearchConnectionManager", "receiver read() packageLen =  " + bytesRead);
            } catch (Exception err) {
                QRomLog.w("SearchConnectionManager", "receiver read() err when reading packageLen: " + err.getMessage());
                return packet;
            } finally {
                // the header bytes are kept even when the read failed
                if (bytesRead != -1) {
                    System.arraycopy(readBuffer, 0, headerBuffer, 0, 4);
                    Arrays.fill(readBuffer, (byte) 0);
                } else {
                    QRomLog.w("SearchConnectionManager", "receiver read() err : read() == -1");
                    return packet;
                }
            }

            int packetLen = bytesToInt(headerBuffer);
            Arrays.fill(readBuffer, (byte) 0);
            // A header read that returns fewer than 4 bytes is rejected, not completed. A length
            // with the top bit set comes out negative and also fails the check.
            if (bytesRead != 4 || packetLen < 4) {
                QRomLog.w("SearchConnectionManager", "receiver read() err : invalid packageLen " + packetLen);
                return packet;
            }
            byte[] contentBuffer = new byte[packetLen - 4];

            /* read packet body */
            try {
                while (true) {
                    // Each read asks for at most the bytes still missing, so it never takes bytes
                    // of the next frame. With packetLen 4 it asks for 0 bytes and returns the
                    // header alone.
                    bytesRead = inputStream.read(readBuffer, 0, Math.min(readBuffer.length, contentBuffer.length - contentByteCount));
                    QRomLog.i("SearchConnectionManager", "receiver read() contentByteCount = : " + bytesRead);
                    if (bytesRead == -1) {
                        QRomLog.w("SearchConnectionManager", "receiver read() err : read() == -1");
                        return packet;
                    }
                    System.arraycopy(readBuffer, 0, contentBuffer, contentByteCount, bytesRead);
                    contentByteCount += bytesRead;
                    Arrays.fill(readBuffer, (byte) 0);
                    if (contentByteCount + 4 >= packetLen) {
                        packet = new byte[contentByteCount + 4];
                        System.arraycopy(headerBuffer, 0, packet, 0, 4);
                        System.arraycopy(contentBuffer, 0, packet, 4, contentByteCount);
                        contentByteCount += 4;
                        packetLength = contentByteCount;
                        QRomLog.i("SearchConnectionManager", "=======================Total time is : " + (float) (System.currentTimeMillis() - lastSendTime) / 1000.0F + " sencond.");
                        watchdogHandler.removeMessages(1);
                        return packet;
                    }
                }
            } catch (Exception readError) {
                QRomLog.w("SearchConnectionManager", "receiver read() err : " + readError.getMessage());
                if (bytesRead == -1) {
                    QRomLog.w("SearchConnectionManager", "receiver read() err : read() == -1");
                }
            }
        }

        return packet;
    }

    /**
     * Example: {0, 0, 1, 2} gives 258. The shifts assume exactly 4 bytes, which headerBuffer
     * always holds.
     */
    private static int bytesToInt(byte[] bytes) {
        int addr = 0;
        /* big-endian */
        for (int i = 0; i < bytes.length; ++i) {
            int shl = (3 - i) * 8;
            addr += (bytes[i] & 255) << shl;
        }
        return addr;
    }

    /**
     * Returns the first line of the override file, or null when the file is missing or unreadable;
     * the caller also ignores an empty line.
     */
    private static String readServerAddressFile() {
        String ip2Address = null;
        File path = new File(FileUtils.getCacheDir(), "searchbox_address.txt");
        BufferedReader br = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(fis));
            ip2Address = br.readLine();
        } catch (FileNotFoundException notFound) {
            notFound.printStackTrace();
        } catch (IOException readError) {
            readError.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }
        return ip2Address;
    }
}
