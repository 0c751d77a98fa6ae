/*
 * Stand-in for the host program that loads connectors (not part of this product): its log, one
 * readable line an entry.
 */
package com.ixlavio.stub.host;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.logging.CommandResultParms;
import com.ixlavio.connector.api.logging.ConnectorFileParms;
import com.ixlavio.connector.api.logging.ConnectorResultParms;
import com.ixlavio.connector.api.logging.DetailParms;
import com.ixlavio.connector.api.logging.FileParms;
import com.ixlavio.connector.api.logging.RequestParms;
import com.ixlavio.connector.api.logging.ResponseParms;
import com.ixlavio.connector.api.logging.ThrowableParms;
import com.ixlavio.connector.shell.interfaces.IConnectorLogger;

import java.io.PrintStream;
import java.util.Optional;

public class LocalLogger implements IConnectorLogger {
    private final PrintStream out;

    public LocalLogger(PrintStream out) {
        this.out = out;
    }

    /**
     * Prints the kind, then each name=value pair whose value is set.
     */
    private void print(String kind, Object... pairs) {
        StringBuilder line = new StringBuilder(kind).append(':');
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1] instanceof Optional ? ((Optional<?>) pairs[i + 1]).orElse(null) : pairs[i + 1];
            if (value != null && !"".equals(value)) {
                line.append(' ').append(pairs[i]).append('=').append(value);
            }
        }
        out.println(line);
    }

    @Override
    public FileParms.FileLogger file() {
        return new FileParms.FileLogger(this);
    }

    @Override
    public void logFile(FileParms p) {
        print("file", "outgoing", p.getOutgoing() == null ? null : p.getOutgoing().getPath(),
                "incoming", p.getIncoming() == null ? null : p.getIncoming().getPath(),
                "entry", p.getEntry() == null ? null : p.getEntry().getPath(),
                "transferId", p.getIncoming() == null ? null : p.getIncoming().getTransferId(),
                "file", p.getFileNum() + " of " + p.getFileCount());
    }

    @Override
    public ConnectorFileParms.FileLogger connectorFile() {
        return new ConnectorFileParms.FileLogger(this);
    }

    @Override
    public void logConnectorFile(ConnectorFileParms p) {
        print("received", "name", p.getReceive() == null ? null : p.getReceive().getName(),
                "direction", p.getDirection(), "destination", p.getDestination(),
                "file", p.getFileNum() + " of " + p.getFileCount());
    }

    @Override
    public CommandResultParms.ResultLogger commandResult() {
        return new CommandResultParms.ResultLogger(this);
    }

    /**
     * Returns the result that was given or, when only a status and a message were set, a new
     * result of them.
     */
    @Override
    public ConnectorCommandResult logCommandResult(CommandResultParms p) {
        ConnectorCommandResult result = p.getConnectorCommandResult() != null ? p.getConnectorCommandResult()
                : new ConnectorCommandResult(p.getStatus(), p.getStatusMessage() == null ? Optional.empty() : p.getStatusMessage());
        print("result", "status", result.getStatus(), "message", result.getStatusMessage(),
                "size", p.getFileSize() < 0 ? null : p.getFileSize(), "copy", p.getCopyPath(),
                "deleteFailed", p.isDeleteFailed() ? true : null);
        return result;
    }

    @Override
    public ConnectorResultParms.ResultLogger connectorResult() {
        return new ConnectorResultParms.ResultLogger(this);
    }

    @Override
    public void logConnectorResult(ConnectorResultParms p) {
        print("connector result", "status", p.getStatus(), "message", p.getStatusMessage());
    }

    @Override
    public RequestParms.RequestLogger request() {
        return new RequestParms.RequestLogger(this);
    }

    @Override
    public void logRequest(RequestParms p) {
        print("request", "type", p.getRequestType(), "text", p.getRequestText());
    }

    @Override
    public ResponseParms.ResponseLogger response() {
        return new ResponseParms.ResponseLogger(this);
    }

    @Override
    public void logResponse(ResponseParms p) {
        print("response", "code", p.getResponseCode(), "line", p.getResponseLine(), "text", p.getResponseText(),
                "message", p.getStatusMessage(), "status", p.getStatus());
    }

    @Override
    public DetailParms.DetailLogger detail() {
        return new DetailParms.DetailLogger(this);
    }

    @Override
    public void logDetail(DetailParms p) {
        print(p.isError() ? "error" : p.isWarning() ? "warning" : "detail", "level", p.getLevel(), "message", p.getMessage());
    }

    @Override
    public DetailParms.DetailLogger warning() {
        return detail().setWarning(true);
    }

    @Override
    public DetailParms.DetailLogger error() {
        return detail().setError(true);
    }

    @Override
    public ThrowableParms.ThrowableLogger throwable() {
        return new ThrowableParms.ThrowableLogger(this);
    }

    @Override
    public void logThrowable(ThrowableParms p) {
        print("throwable", "exception", p.getThrowable(), "result", p.isLogResult() ? true : null);
    }

    @Override
    public void logHint(String hint) {
        print("hint", "text", hint);
    }

    @Override
    public void debug(String message, Throwable t) {
        print("debug", "message", message, "exception", t);
    }
}
