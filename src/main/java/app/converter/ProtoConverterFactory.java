package app.converter;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Handles only concrete MessageLite subclasses. Returning null lets Retrofit try the next registered
 * factory.
 */
public final class ProtoConverterFactory extends Converter.Factory {

    private final ExtensionRegistryLite extensionRegistry;

    private ProtoConverterFactory(ExtensionRegistryLite extensionRegistry) {
        this.extensionRegistry = extensionRegistry;
    }

    /** Create an instance without an extension registry. */
    public static ProtoConverterFactory create() {
        // A null registry is passed through unchanged to every ProtoResponseBodyConverter.
        return new ProtoConverterFactory(null);
    }

    @Override
    public Converter requestBodyConverter(
            Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // if type is not class, then it's generic class
        if (!(type instanceof Class<?>)) {
            // Parameterized and wildcard types are not Class instances, so they are declined here.
            return null;
        }
        // return null if it's not a protobuf message
        Class<?> c = (Class<?>) type;
        if (!MessageLite.class.isAssignableFrom(c)) {
            return null;
        }
        // The request converter only calls toByteArray, so it needs neither the parser nor the
        // registry.
        return new ProtoRequestBodyConverter();
    }

    @Override
    public Converter responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // if type is not class, then it's generic class
        if (!(type instanceof Class<?>)) {
            return null;
        }
        // return null if it's not a protobuf message
        Class<?> c = (Class<?>) type;
        if (!MessageLite.class.isAssignableFrom(c)) {
            return null;
        }

        // The parser is looked up first as a parser() method, then as a PARSER field. Both are
        // read with a null receiver, so they must be static.
        Parser parser = null;
        try {
            // Protocol Buffers have a somewhat hidden "parser" method that we call reflectively.
            Method getParserMethod = c.getDeclaredMethod("parser");
            // getDeclaredMethod does not see a parser() inherited from a superclass.
            parser = (Parser) getParserMethod.invoke(null);
        } catch (InvocationTargetException e) {
            // An exception thrown inside parser() is unwrapped and rethrown unchecked.
            throw new RuntimeException(e.getCause());
        } catch (NoSuchMethodException e) {
            // If a method wasn't found, then maybe it was
            // a class that keeps the parser as static field
            try {
                Field getParserField = c.getDeclaredField("PARSER");
                parser = (Parser) getParserField.get(null);
            } catch (NoSuchFieldException e1) {
                // A missing field and an unreadable field report the same message.
                throw new IllegalArgumentException("Found a protobuf message but "
                        + c.getName() + " had no parser() method or PARSER field.");
            } catch (IllegalAccessException e1) {
                throw new IllegalArgumentException("Found a protobuf message but "
                        + c.getName() + " had no parser() method or PARSER field.");
            }
        } catch (IllegalAccessException e) {
            // If the method couldn't be accessed, fall back to the static field
            try {
                // An inaccessible parser() method falls back to the same PARSER field lookup.
                Field getParserField = c.getDeclaredField("PARSER");
                parser = (Parser) getParserField.get(null);
            } catch (NoSuchFieldException e1) {
                throw new IllegalArgumentException("Found a protobuf message but "
                        + c.getName() + " had no parser() method or PARSER field.");
            } catch (IllegalAccessException e1) {
                throw new IllegalArgumentException("Found a protobuf message but "
                        + c.getName() + " had no parser() method or PARSER field.");
            }
        }
        return new ProtoResponseBodyConverter(parser, extensionRegistry);
    }
}
