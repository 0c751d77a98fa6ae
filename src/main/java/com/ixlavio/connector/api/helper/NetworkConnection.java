package com.ixlavio.connector.api.helper;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Class for holding network information used in various modes and client
 * methods.
 * <p>
 * It is recommended to set both {@code address} and {@code port}, and [if known]
 * {@code ipAddress} and [if known] {@code socket}.
 */
public class NetworkConnection {
  /**
   * Only address and port are set by the constructor; the other fields stay null or 0 until set.
   */
  String address = null;
  int port;
  String ipAddress = null;
  InetAddress inetAddress = null;
  String proxy = null;
  /**
   * Stays 0 if never set, which cannot be told apart from an explicit 0.
   */
  int proxyReplyCode;
  /**
   * Kept as given; this class never opens or closes the socket.
   */
  Socket socket = null;

  public NetworkConnection(String address, int port) {
    this.address = address;
    this.port = port;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setInetAddress(InetAddress inetAddress) {
    this.inetAddress = inetAddress;
  }

  public void setProxy(String proxy) {
    this.proxy = proxy;
  }

  public void setProxyReplyCode(int replyCode) {
    this.proxyReplyCode = replyCode;
  }

  public void setSocket(Socket socket) {
    this.socket = socket;
  }

  public String getAddress() { return address; }
  public int getPort() { return port; }
  public String getIpAddress() { return ipAddress; }
  public InetAddress getInetAddress() { return inetAddress; }
  public Socket getSocket() { return socket; }
  public String getProxy() { return proxy; }
  public int getProxyReplyCode() { return proxyReplyCode; }
}
