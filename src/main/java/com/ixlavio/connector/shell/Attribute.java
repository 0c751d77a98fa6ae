package com.ixlavio.connector.shell;

import com.ixlavio.connector.api.ConnectorClient;
import com.ixlavio.connector.api.ConnectorException;
import com.ixlavio.connector.api.command.AttrCommand;
import com.ixlavio.connector.api.command.ConnectorCommandResult;
import com.ixlavio.connector.api.helper.Attributes;
import com.ixlavio.connector.api.logging.LogLevel;
import com.ixlavio.connector.shell.interfaces.IConnector;
import com.ixlavio.connector.shell.interfaces.IConnectorCommand;

import java.io.IOException;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Runs the attribute command. It reads each requested basic and DOS attribute through the client's
 * attribute view, and writes it when a value is given. Each parameter is then filled with the
 * resulting value.
 */
public class Attribute {
    private final IConnector connector;
    private final ConnectorClient connectorClient;
    private final CommandProcessor processor;

    // constructor
    public Attribute (IConnector theShell, ConnectorClient theClient, CommandProcessor theProcessor) {
        connector = theShell;
        connectorClient = theClient;
        processor = theProcessor;
    }

    /**
     * Gets or sets the attributes of the specified file.
     * <p>
     * Unsupported attributes will trigger a {@link ConnectorException} when explicitly specified.
     * These unsupported attributes will still be returned as empty values in the return parameters
     * when no attributes are explicitly requested.
     *
     * @param command The command and its parameters.
     *
     * @return The value, if any, of each parameter at the time the method was called. Empty
     *     values in the input parameter Map&lt;String,Object&gt; for a key
     *     signify a get of the attribute.
     *
     * @throws ConnectorException The operation could not be performed.
     * @throws IOException A temporary network problem or an IO error occurred.
     */
    public ConnectorCommandResult attr(IConnectorCommand command)
            throws ConnectorException, IOException {
        // Initialization goes through the shared processor so the client is initialized only once;
        // a failed result is passed back unchanged.
        ConnectorCommandResult ccr = processor.initialize();
        if (!ccr.isSuccess()) {
            return ccr;
        }
        // An interrupted action returns a failure without touching the file.
        if (connector.getConnectorAction().isInterrupted()) {
            return ConnectorCommandResult.of(false);
        }

        // If there are no parms, then we want everything.
        boolean wasEmpty = false;
        // No parameters means every Basic and DOS attribute is requested as a get (an empty
        // Optional). wasEmpty then suppresses both the unsupported-attribute and the
        // unrecognized-name errors. This writes into the command's own parameter map, so that map
        // must be mutable.
        if (command.getParms().isEmpty()) {
            wasEmpty = true;
            for (AttrCommand.Basic k : AttrCommand.Basic.values())
                command.getParms().put(k.name(), Optional.empty());
            for (AttrCommand.Dos k : AttrCommand.Dos.values())
                command.getParms().put(AttrCommand.enumName(k), Optional.empty());
        }
        // requested parameters; each one handled is removed
        Set<String> notRecognized = new HashSet<String>(command.getParms().keySet());

        // Get the appropriate FileAttributesView for the source which can
        // give us an instance of BasicFileAttributes or DosFileAttributes
        FileAttributeView view = connectorClient.doGetAttributes(command.getSource());
        // basic needs readAttributes and setTimes, so any view below BasicFileAttributeView is
        // rejected.
        if (! (view instanceof BasicFileAttributeView)) {
            throw new ConnectorException(String.format("Attribute view '%s' must at a minimum implement BasicFileAttributeView", view.name()));
        }

        // grab what we can get at all
        BasicFileAttributes attrs = ((BasicFileAttributeView) view).readAttributes();
        basic (
            command,
            (BasicFileAttributeView) view,
            attrs,
            notRecognized,
            wasEmpty);

        // do we happen to have DOS available too?
        if (view instanceof DosFileAttributeView &&
            attrs instanceof DosFileAttributes) {
            dos (
                command,
                (DosFileAttributeView) view,
                (DosFileAttributes) attrs,
                notRecognized,
                wasEmpty);
        }

        // Message example: leftovers {"foo","bar"} give "Attributes 'foo','bar' not recognized",
        // while one leftover gives "Attribute 'foo' not recognized". The names come from a
        // HashSet, so their order is not fixed.
        if (!wasEmpty && !notRecognized.isEmpty()) {
            String clauses = "";
            String words = "Attribute";
            for (Iterator<String> nri = notRecognized.iterator(); nri.hasNext(); ) {
                if (!clauses.isEmpty()) {
                    clauses += ",";
                    words = "Attributes";
                }
                clauses += "'" + nri.next() + "'";
            }
            throw new ConnectorException(String.format("%s %s not recognized", words, clauses));
        }
        // The result carries the same parameter map, now holding one Optional value per handled
        // attribute.
        ccr = new ConnectorCommandResult(
                ConnectorCommandResult.Status.Success,
                null,
                command.getParms()); // return our parms with values
        if (ccr.isSuccess()) {
            logBasic (command.getParms());
            logDos (command.getParms());
        }
        return ccr;
    }

    /**
     * Handle Attribute.Basic command parameters
     * <p>
     * Sets and gets dates, times and other basic attributes
     *
     * @param command The command and its parameters. Each handled parameter gets its value set.
     * @param view The view translator, see {@link FileAttributeView}
     * @param attrs The attributes of the entity or blob
     * @param want The set of wanted/requested attributes that need to be fulfilled. These will be removed from the set.
     * @param dontThrowException Makes this method be more tolerant, however unsupported attributes will still show.
     *
     * @throws ConnectorException something goes wrong
     * @throws IOException An  IO problem arose
     */
    private void basic (
        IConnectorCommand command,
        BasicFileAttributeView view,
        BasicFileAttributes attrs,
        Set<String> want,
        boolean dontThrowException) throws IOException, ConnectorException {

        // make parms easy to enumerate
        Optional<AttrCommand.Basic> target;
        // entry.setValue replaces values without changing the map's structure, so it is allowed
        // during this iteration.
        Iterator<Map.Entry<String, Object>> it = command.getParms().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            // Keys that are not Basic names are skipped here and left for dos or for the
            // unrecognized-name error.
            target = Attributes.isBasic(entry.getKey());
            if (target.isPresent()) {
                Object value = null;
                LocalDateTime dt = null; // for when a date is given
                // Any present value is parsed as a date-time, even for attributes that are only
                // read, such as size; those cases ignore dt and report the current value.
                if (((Optional<?>) entry.getValue()).isPresent()) {
                    String literal = ((Optional<?>) entry.getValue()).get().toString();
                    dt = Attributes.parseDateTime(literal);
                }
                try {
                    switch (target.get()) {
                        case lastModifiedTime:
                            if (dt != null) {
                                view.setTimes(
                                    FileTime.fromMillis(Attributes.toMilliSeconds(dt)),
                                    null,
                                    null);
                                value = dt;
                                break;
                            }
                            // no date/time, so give back the time when found
                            if (attrs.lastModifiedTime().toMillis() > 0) {
                                value = Attributes.toLocalDateTime(attrs.lastModifiedTime().toMillis());
                            }
                            break;

                        case lastAccessTime:
                            if (dt != null) {
                                view.setTimes(
                                    null,
                                    FileTime.fromMillis(Attributes.toMilliSeconds(dt)),
                                    null);
                                value = dt;
                                break;
                            }
                            // no date/time, so give back the time found
                            value = Attributes.toLocalDateTime(attrs.lastAccessTime().toMillis());
                            break;

                        case creationTime:
                            if (dt != null) {
                                view.setTimes(
                                    null,
                                    null,
                                    FileTime.fromMillis(Attributes.toMilliSeconds(dt)));
                                value = dt;
                                break;
                            }
                            value = Attributes.toLocalDateTime(attrs.creationTime().toMillis());
                            break;

                        case size:
                            value = attrs.size();
                            break;

                        case isRegularFile:
                            value = attrs.isRegularFile();
                            break;

                        case isDirectory:
                            value = attrs.isDirectory();
                            break;

                        case isSymbolicLink:
                            value = attrs.isSymbolicLink();
                            break;

                        case isOther:
                            value = attrs.isOther();
                            break;

                        case fileKey:
                            value = attrs.fileKey();
                            break;
                    }
                } catch (UnsupportedOperationException e) {
                    if (!dontThrowException) {
                        throw new ConnectorException(String.format("The '%s' attribute is not available", target.get().name()), e);
                    } // else ignore!
                }
                // set the value
                entry.setValue(Optional.ofNullable(value));
                // Removed only for keys this method recognized, whether or not a value was
                // obtained.
                want.remove(entry.getKey()); // have fulfilled this one, so remove it from the want list
            }
        }
    }

    /**
     * Get/Set special DOS attributes if available.
     *
     * @param command The command and its parameters. Each handled parameter gets its value set.
     * @param view The view translator, see {@link FileAttributeView}
     * @param attrs The attributes of the entity or blob
     * @param want The set of wanted/requested attributes that need to be fulfilled. These will be removed from the set.
     * @param dontThrowException Makes this method be more tolerant, however unsupported attributes will still show.
     *
     * @throws ConnectorException something goes wrong
     * @throws IOException An  IO problem arose
     */
    private void dos (
        IConnectorCommand command,
        DosFileAttributeView view,
        DosFileAttributes attrs,
        Set<String> want,
        boolean dontThrowException) throws IOException, ConnectorException {

        // make parms easy to enumerate
        Optional<AttrCommand.Dos> target;
        Iterator<Map.Entry<String, Object>> it = command.getParms().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            target = Attributes.isDos(entry.getKey());
            if (target.isPresent()) {
                Object value = null;
                Boolean b = null;
                try {
                    // Boolean.valueOf yields true only for "true" in any case. Any other present
                    // text, such as "yes", sets the flag to false.
                    if (((Optional<?>) entry.getValue()).isPresent())
                        b = Boolean.valueOf(((Optional<?>) entry.getValue()).get().toString());

                    switch (target.get()) {
                        case readonly:
                            if (b != null) {
                                view.setReadOnly(b);
                                value = b;
                                break;
                            }

                            value = attrs.isReadOnly();
                            break;

                        case hidden:
                            if (b != null) {
                                view.setHidden(b);
                                value = b;
                                break;
                            }

                            value = attrs.isHidden();
                            break;

                        case system:
                            if (b != null) {
                                view.setSystem(b);
                                value = b;
                                break;
                            }
                            value = attrs.isSystem();
                            break;

                        case archive:
                            if (b != null) {
                                view.setArchive(b);
                                value = b;
                                break;
                            }
                            value = attrs.isArchive();
                            break;
                    }
                } catch (UnsupportedOperationException e) {
                    if (!dontThrowException) {
                        throw new ConnectorException(String.format("The '%s' attribute is not available", target.get().name()), e);
                    } // else ignore!
                }
                // set the value
                entry.setValue(Optional.ofNullable(value));
                want.remove(entry.getKey()); // have fulfilled this one, so remove it from the want list
            }
        }
    }

    /**
     * Emit "basic:" parameter values to log
     * <p>
     * Only for Basic parms, don't log any Dos ones.  If any were non-empty a
     * detail line is emitted with all such values.
     */
    private void logBasic(Map<String, Object> parameters) {
        // Keys match case-insensitively, with or without a "basic:" prefix, and only the first
        // matching key per attribute counts. The LinkedHashMap keeps enum order, and only present
        // values appear, e.g. "basic:{size=42}".
        LinkedHashMap<String, Object> found = new LinkedHashMap<String, Object>();
        for (AttrCommand.Basic b : AttrCommand.Basic.values()) {
            Iterator<String> it = parameters.keySet().iterator();
            while (it.hasNext()) {
                String k = it.next();
                if (k.equalsIgnoreCase("basic:" + b.name()) || k.equalsIgnoreCase(b.name())) {
                    Optional<?> p = (Optional<?>) parameters.get(k);
                    if (p.isPresent())
                        found.put(b.name(), p.get());
                    break;
                }
            }
        }
        if (!found.isEmpty()) {
            connector.getConnectorLogger().detail()
                .setMessage("basic:" + found.toString())
                .setLevel(LogLevel.ESSENTIAL)
                .log();
        }
    }

    /**
     * Emit "dos:" parameter values to log
     * <p>
     * Only for Dos parms.  If any were non-empty a detail line is emitted with
     * all such values.
     */
    private void logDos(Map<String, Object> parameters) {
        LinkedHashMap<String, Object> found = new LinkedHashMap<String, Object>();
        for (AttrCommand.Dos d : AttrCommand.Dos.values()) {
            Iterator<String> it = parameters.keySet().iterator();
            while (it.hasNext()) {
                String k = it.next();
                // Matched case-insensitively against the same enumName form used when all DOS
                // attributes were requested.
                if (k.equalsIgnoreCase(AttrCommand.enumName(d))) {
                    Optional<?> p = (Optional<?>) parameters.get(k);
                    if (p.isPresent())
                        found.put(d.name(), p.get());
                    break;
                }
            }
        }
        if (!found.isEmpty()) {
            connector.getConnectorLogger().detail()
                .setMessage("dos:" + found.toString())
                .setLevel(LogLevel.ESSENTIAL)
                .log();
        }
    }

}
