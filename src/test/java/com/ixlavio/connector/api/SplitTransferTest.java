/*
 * Checks splitTransfer: the source stream is read once into the output, and each incoming copy
 * gets its own transfer id. Those ids are recorded on the command processor, the split counts are
 * set on the command, and the processor's own transfer id is put back afterwards.
 */
package com.ixlavio.connector.api;

import com.ixlavio.connector.api.command.ConnectorCommandName;
import com.ixlavio.connector.api.command.PutCommand;
import com.ixlavio.connector.api.directory.Directory;
import com.ixlavio.connector.api.directory.Entry;
import com.ixlavio.connector.api.interfaces.IConnectorIncoming;
import com.ixlavio.connector.api.interfaces.IConnectorOutgoing;
import com.ixlavio.connector.shell.CommandProcessor;
import com.ixlavio.connector.shell.HostFixture;
import com.ixlavio.stub.host.LocalHost;
import com.ixlavio.stub.host.LocalIncoming;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class SplitTransferTest extends HostFixture {

    @Test
    void splitTransferCopiesOnceAndGivesEachCopyATransferId() throws Exception {
        LocalHost host = folderHost();
        CommandProcessor processor = processor(host);
        // This value is set so the test can show it is restored once the split finishes.
        processor.setTransferId("saved");
        // A PUT with no options and no outgoing items, with a file entry as its destination.
        PutCommand command = new PutCommand(ConnectorCommandName.PUT, Set.of(), new IConnectorOutgoing[0], new Entry(Directory.Type.file), Map.of());
        IConnectorIncoming[] incoming = { new LocalIncoming(), new LocalIncoming() };
        ByteArrayOutputStream copy = new ByteArrayOutputStream();

        // Two incoming copies are given, so two split copies and two transfer ids are expected.
        host.getConnectorClientNotForCommandProcessing().splitTransfer(new ByteArrayInputStream("data".getBytes()), copy, command, incoming);

        assertEquals("data", copy.toString());
        // Each copy gets a transfer id of its own.
        assertNotEquals(incoming[0].getTransferId(), incoming[1].getTransferId());
        // The processor lists the new ids in the same order as the incoming array.
        assertArrayEquals(new String[] { incoming[0].getTransferId(), incoming[1].getTransferId() }, processor.getTransferIds());
        // One split produced two copies.
        assertEquals(1, command.getNumberOfSplits());
        assertEquals(2, command.getNumberOfSplitCopies());
        // The processor's transfer id is back to its value from before the split.
        assertEquals("saved", processor.getTransferId());
    }
}
