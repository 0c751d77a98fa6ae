/*
 * Declares connector logging in paired form: most accessors, such as file() or request(), return a
 * logger type nested in a Parms class, and a matching log method accepts the finished Parms
 * object. warning() and error() reuse the detail logger type, and debug and logHint take plain
 * values instead of Parms.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.logging.CommandResultParms;
import com.ixlavio.connector.api.logging.ConnectorFileParms;
import com.ixlavio.connector.api.logging.ConnectorResultParms;
import com.ixlavio.connector.api.logging.DetailParms;
import com.ixlavio.connector.api.logging.FileParms;
import com.ixlavio.connector.api.logging.RequestParms;
import com.ixlavio.connector.api.logging.ResponseParms;
import com.ixlavio.connector.api.logging.ThrowableParms;

public interface IConnectorLogger {

    public FileParms.FileLogger file();
    
    public void logFile(FileParms fileParms);

    public ConnectorFileParms.FileLogger connectorFile();
    
    public void logConnectorFile(ConnectorFileParms connectorFileParms);

    public CommandResultParms.ResultLogger commandResult();
    
    /**
     * Unlike the other log methods, this one returns a value, a ConnectorCommandResult.
     */
    public ConnectorCommandResult logCommandResult(CommandResultParms commandResultParms);

    public ConnectorResultParms.ResultLogger connectorResult();
    
    public void logConnectorResult(ConnectorResultParms connectorResultParms);

    public RequestParms.RequestLogger request();
    
    public void logRequest(RequestParms requestParms);

    public ResponseParms.ResponseLogger response();
    
    public void logResponse(ResponseParms responseParms);
    
    public DetailParms.DetailLogger detail();
    
    public void logDetail(DetailParms detailParms);

    /**
     * warning() and error() return the same DetailLogger type as detail(), and neither has a log
     * method of its own.
     */
    public DetailParms.DetailLogger warning();
    
    public DetailParms.DetailLogger error();

    public ThrowableParms.ThrowableLogger throwable();
    
    public void logThrowable(ThrowableParms throwableParms);
    
    /**
     * Takes a bare hint string rather than a Parms object.
     */
    public void logHint(String hint);
    
    /**
     * Takes a message plus a Throwable directly.
     */
    public void debug(String message, Throwable t);
    
 
}
