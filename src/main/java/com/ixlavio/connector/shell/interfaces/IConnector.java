/*
 * Groups a connector's connection, action and logger objects behind accessors, with factory
 * methods that build IConnectorFile instances.
 */
package com.ixlavio.connector.shell.interfaces;

import com.ixlavio.connector.api.interfaces.IConnectorFile;

import java.io.File;

public interface IConnector {

    IConnectorConnection getConnectorConnection();

    IConnectorAction getConnectorAction();

    IConnectorLogger getConnectorLogger();

    /**
     * Overloads take no argument, a File, or a path string.
     */
    IConnectorFile newFile();

    IConnectorFile newFile(File file);

    IConnectorFile newFile(String path);

}
