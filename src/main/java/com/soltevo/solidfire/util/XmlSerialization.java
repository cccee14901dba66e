/*
 * Converts the request, progress and response object trees to and from UTF-8 XML with JAXB. One
 * context per root type is built once, when the class loads. Every write goes through marshal,
 * which produces indented UTF-8 bytes, and strings are decoded from those bytes with the same
 * charset. Commands can also be read from a stream, or deep-copied by writing them out and reading
 * them back.
 */
package com.soltevo.solidfire.util;

import com.soltevo.solidfire.xml.request.Command;
import com.soltevo.solidfire.xml.response.ProgressUpdate;
import com.soltevo.solidfire.xml.response.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Reads and writes the SRA request and response documents as UTF-8 XML.
 */
public final class XmlSerialization {
    /**
     * If a context fails to build, class loading throws ExceptionInInitializerError, and every
     * later use of the class fails with NoClassDefFoundError.
     */
    private static final JAXBContext COMMAND_CONTEXT = createContext(Command.class);
    private static final JAXBContext PROGRESS_UPDATE_CONTEXT = createContext(ProgressUpdate.class);
    private static final JAXBContext RESPONSE_CONTEXT = createContext(Response.class);

    private XmlSerialization() {
    }

    public static String SerializeCommand(Command command) throws JAXBException {
        return new String(marshal(COMMAND_CONTEXT, command), StandardCharsets.UTF_8);
    }

    /**
     * Copies the command through its XML form, so the copy shares no objects with the original.
     */
    public static Command CloneCommand(Command command) throws JAXBException {
        // Only what JAXB maps to XML survives the copy.
        return DeserializeCommand(new ByteArrayInputStream(marshal(COMMAND_CONTEXT, command)));
    }

    public static String SerializeProgressUpdate(ProgressUpdate update) throws JAXBException {
        return new String(marshal(PROGRESS_UPDATE_CONTEXT, update), StandardCharsets.UTF_8);
    }

    public static Command DeserializeCommand(InputStream input) throws JAXBException {
        return (Command) COMMAND_CONTEXT.createUnmarshaller().unmarshal(input);
    }

    public static String SerializeResponse(Response response) throws JAXBException {
        return new String(marshal(RESPONSE_CONTEXT, response), StandardCharsets.UTF_8);
    }

    private static byte[] marshal(JAXBContext context, Object value) throws JAXBException {
        // A marshaller is created for each call because JAXB marshallers are not thread-safe,
        // while the shared context is.
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        marshaller.marshal(value, output);
        return output.toByteArray();
    }

    private static JAXBContext createContext(Class<?> rootClass) {
        try {
            return JAXBContext.newInstance(rootClass);
        } catch (JAXBException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }
}
