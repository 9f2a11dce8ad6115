/*
 * Tests that JsonConfigEncoder and ProtobufConfigEncoder, each registered as a builder's fallback
 * encoder, throw an EncodingException with the same message as the builder's default fallback.
 * Both tests encode a value with no registered encoder. The JSON test encodes an Unknown directly,
 * and the protobuf test encodes a registered Holder whose field is an Unknown.
 */
package encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import encoder.json.JsonConfigEncoder;
import encoder.proto.ProtobufConfigEncoder;

/**
 * Each config encoder, as a library's fallback, fails on a type with no encoder exactly as the
 * library's own default fallback does.
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {

    /**
     * No encoder is ever registered for this type, so reaching it forces the fallback.
     */
    static class Unknown {
    }

    static class Holder {
        final Unknown value = new Unknown();
    }

    /**
     * The protobuf tag gives the field a valid protobuf setup, so the encoding fails on the
     * Unknown value's type and not on the field's configuration.
     */
    private static final FieldDescriptor VALUE =
            FieldDescriptor.builder("value").withProperty(AtProtobuf.builder().tag(1).build()).build();
    /**
     * Adds the Unknown under that field, so the encoder must look up an encoder for Unknown inside
     * a registered type.
     */
    private static final ObjectEncoder<Holder> HOLDER = (holder, ctx) -> ctx.add(VALUE, holder.value);

    @Test
    public void jsonEncoderFailsLikeTheLibraryFallback() {
        EncodingException library = assertThrows(EncodingException.class, () -> new JsonDataEncoderBuilder().build().encode(new Unknown()));
        EncodingException ours = assertThrows(EncodingException.class, () -> new JsonDataEncoderBuilder()
                .registerFallbackEncoder(JsonConfigEncoder.INSTANCE).build().encode(new Unknown()));
        // The nested class appears with a dot, as in its canonical name, and not with a dollar
        // sign.
        assertEquals("Couldn't find encoder for type encoder.EncoderTest.Unknown", library.getMessage());
        assertEquals(library.getMessage(), ours.getMessage());
    }

    @Test
    public void protobufEncoderFailsLikeTheLibraryFallback() {
        EncodingException library = assertThrows(EncodingException.class, () -> ProtobufEncoder.builder()
                .registerEncoder(Holder.class, HOLDER).build().encode(new Holder()));
        EncodingException ours = assertThrows(EncodingException.class, () -> ProtobufEncoder.builder()
                .registerEncoder(Holder.class, HOLDER)
                .registerFallbackEncoder(ProtobufConfigEncoder.INSTANCE).build().encode(new Holder()));
        assertEquals("Couldn't find encoder for type encoder.EncoderTest.Unknown", library.getMessage());
        assertEquals(library.getMessage(), ours.getMessage());
    }
}
