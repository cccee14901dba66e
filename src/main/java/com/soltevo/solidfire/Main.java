package com.soltevo.solidfire;

import com.soltevo.solidfire.controller.CommandDispatcher;
import com.soltevo.solidfire.util.XmlSerialization;
import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.Response;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Start of the adapter: reads one command from standard input and writes the response to the
 * command's output file, or to standard output when it names none.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        Command command = XmlSerialization.DeserializeCommand(System.in);
        Response response = CommandDispatcher.DispatchCommand(command);
        String xml = XmlSerialization.SerializeResponse(response);
        if (command.outputFile == null || command.outputFile.isEmpty()) {
            System.out.print(xml);
        } else {
            Files.write(Paths.get(command.outputFile), xml.getBytes(StandardCharsets.UTF_8));
        }
    }
}
