/*
 * Holds the arguments of one put operation: command name, options, source array, destination entry
 * and parameter map, with a split tally kept alongside. Only the command name and the split
 * counters change after construction; setPutOnly forces the name to PUT, and incrementSplits adds
 * to the counters until clearSplits resets them.
 */
package com.ixlavio.connector.api.command;

import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;

import java.util.Map;
import java.util.Set;

public class PutCommand {

    /**
     * Both counters start at zero and change only through incrementSplits and clearSplits.
     */
    private int numberOfSplits = 0;
    private int numberOfSplitCopies = 0;

    private ConnectorCommandName commandName;
    private final Set<String> options;
    private final IConnectorOutgoing[] source;
    private final Entry destination;
    private final Map<String,Object> parameters;

    public PutCommand(
            ConnectorCommandName commandName,
            Set<String> options,
            IConnectorOutgoing[] source,
            Entry destination,
            Map<String,Object> parameters) {
        this.commandName = commandName;
        this.options = options;
        this.source = source;
        this.destination = destination;
        this.parameters = parameters;
    }

    public ConnectorCommandName getCommandName() {
        return commandName;
    }

    public Set<String> getOptions() {
        return options;
    }

    /**
     * Returns only the first source; an empty array throws ArrayIndexOutOfBoundsException and a
     * null array throws NullPointerException.
     */
    public IConnectorOutgoing getSource() {
        return source[0];
    }

    public IConnectorOutgoing[] getSources() {
        return source;
    }

    public Entry getDestination() {
        return destination;
    }

    public Map<String,Object> getParameters() {
        return parameters;
    }

    public void setPutOnly() {
        this.commandName = ConnectorCommandName.PUT;
    }

    /**
     * Each call adds one split and that split's copies, e.g. incrementSplits(3) then
     * incrementSplits(2) gives 2 splits and 5 copies.
     */
    public void incrementSplits(int numberOfCopies) {
        this.numberOfSplits++;
        this.numberOfSplitCopies += numberOfCopies;
    }

    public int getNumberOfSplits() {
        return numberOfSplits;
    }

    public int getNumberOfSplitCopies() {
        return numberOfSplitCopies;
    }

    public void clearSplits() {
        numberOfSplits = 0;
        numberOfSplitCopies = 0;
    }
}
