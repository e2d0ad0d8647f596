/*
 * Converts GeofenceMessage to and from JSON with Moshi, using one adapter per field type that is
 * resolved once at construction and shared by fields of that type. fromJson streams the object and
 * caches each recognised key by its index in options. It then builds the message from the six
 * required values, so the constructor fills in defaults, and copies in every optional value that
 * was present. toJson writes all thirteen keys in a fixed order, so the key list, the when
 * branches and the written names must stay in step.
 */
package co.brimevio.plus.dranorio.messages.downstream

import app.util.TimeAtMillis
import app.util.TimeSpan
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class GeofenceMessageJsonAdapter(moshi: Moshi) : JsonAdapter<GeofenceMessage>() {

    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * 0 to 12 in fromJson; a name that is not listed yields -1 and falls to the skip branch.
     */
    val options: JsonReader.Options = JsonReader.Options.of("message_id","id","lat","long","radius","expiration_date","trigger","trigger_on_init","dwell_time","responsiveness","limit","rate_limit","message")

    /**
     * Shared by messageId and id; the last argument only names a field for Moshi's error messages.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "messageId")

    val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java, emptySet(), "lat")

    val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(), "radius")

    val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(), "expirationDate")

    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "trigger")

    /**
     * javaObjectType requests the boxed Boolean, whose adapter can return null for a JSON null,
     * unlike the primitive one.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "triggerOnInit")

    // The qualifier annotation on this field is looked up reflectively to pick the time adapter
    @field:TimeAtMillis
    val nullableTimeAtMillisAdapter: JsonAdapter<TimeSpan?> = moshi.adapter<TimeSpan?>(TimeSpan::class.java, Types.getFieldJsonQualifierAnnotations(javaClass, "nullableTimeAtMillisAdapter"), "dwellTime")

    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "limit")

    /**
     * The Map<String, Any> type is built at runtime because a Kotlin class literal cannot carry
     * type arguments.
     */
    val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "message")

    override fun fromJson(reader: JsonReader): GeofenceMessage? = run {

        // Each cache keeps the last value read for its key, so a duplicated key ends with its
        // final occurrence.
        var messageIdCache: String? = null

        var idCache: String? = null

        var latCache: Double? = null

        var longCache: Double? = null

        var radiusCache: Float? = null

        // The Set flag tells a key sent as null apart from a key left out: a present null
        // overrides the default, while an absent key keeps it.
        var expirationDateCache: Date? = null; var expirationDateSet = false

        // trigger has no flag because a null value throws in its branch, so a null cache always
        // means the key was absent.
        var triggerCache: Int? = null

        var triggerOnInitCache: Boolean? = null; var triggerOnInitSet = false

        var dwellTimeCache: TimeSpan? = null; var dwellTimeSet = false

        var responsivenessCache: TimeSpan? = null; var responsivenessSet = false

        var limitCache: Int? = null; var limitSet = false

        var rateLimitCache: TimeSpan? = null; var rateLimitSet = false

        var messageCache: Map<String, Any>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null field fails here with the reader path,
                // before the missing-property check runs.
                0 -> messageIdCache = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'messageId' was null at ${reader.path}")
                1 -> idCache = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                2 -> latCache = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lat' was null at ${reader.path}")
                3 -> longCache = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'long' was null at ${reader.path}")
                4 -> radiusCache = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'radius' was null at ${reader.path}")
                5 -> {
                    expirationDateCache = nullableDateAdapter.fromJson(reader); expirationDateSet = true }
                6 -> triggerCache = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'trigger' was null at ${reader.path}")
                7 -> {
                    triggerOnInitCache = nullableBooleanAdapter.fromJson(reader); triggerOnInitSet = true }
                8 -> {
                    dwellTimeCache = nullableTimeAtMillisAdapter.fromJson(reader); dwellTimeSet = true }
                9 -> {
                    responsivenessCache = nullableTimeAtMillisAdapter.fromJson(reader); responsivenessSet = true }
                10 -> {
                    limitCache = nullableIntAdapter.fromJson(reader); limitSet = true }
                11 -> {
                    rateLimitCache = nullableTimeAtMillisAdapter.fromJson(reader); rateLimitSet = true }
                12 -> messageCache = mapOfStringAnyAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'message' was null at ${reader.path}")
                else -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the required values go to the constructor, so Kotlin applies the declared defaults
        // to the rest; a missing required key throws JsonDataException naming the property.
        val result = GeofenceMessage(

            messageId = messageIdCache ?: throw JsonDataException("Required property 'messageId' missing at ${reader.path}"),

            id = idCache ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),

            lat = latCache ?: throw JsonDataException("Required property 'lat' missing at ${reader.path}"),

            long = longCache ?: throw JsonDataException("Required property 'long' missing at ${reader.path}"),

            radius = radiusCache ?: throw JsonDataException("Required property 'radius' missing at ${reader.path}"),

            message = messageCache ?: throw JsonDataException("Required property 'message' missing at ${reader.path}")
        )

        // Every flagged field currently defaults to null, so a present null and an absent key give
        // the same result; the flags matter only where a default is non-null.
        val expirationDateFinal = if(expirationDateSet) expirationDateCache else result.expirationDate
        // Example: with no trigger key, triggerCache is null and result keeps
        // Geofence.GEOFENCE_TRANSITION_ENTER; with "trigger": 2 the message carries 2.
        val triggerFinal = triggerCache ?: result.trigger
        val triggerOnInitFinal = if(triggerOnInitSet) triggerOnInitCache else result.triggerOnInit
        val dwellTimeFinal = if(dwellTimeSet) dwellTimeCache else result.dwellTime
        val responsivenessFinal = if(responsivenessSet) responsivenessCache else result.responsiveness
        val limitFinal = if(limitSet) limitCache else result.limit
        val rateLimitFinal = if(rateLimitSet) rateLimitCache else result.rateLimit

        // copy leaves the required fields from result as they are and replaces only the optional
        // ones.
        return@run result.copy(

            expirationDate = expirationDateFinal ,

            trigger = triggerFinal,

            triggerOnInit = triggerOnInitFinal ,

            dwellTime = dwellTimeFinal ,

            responsiveness = responsivenessFinal ,

            limit = limitFinal ,

            rateLimit = rateLimitFinal
        )

    }

    /**
     * Writes every key, including optional ones that hold null; whether those nulls appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, instance: GeofenceMessage?) {
        if (instance == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        stringAdapter.toJson(writer, instance.messageId)
        writer.name("id")
        stringAdapter.toJson(writer, instance.id)
        writer.name("lat")
        doubleAdapter.toJson(writer, instance.lat)
        writer.name("long")
        doubleAdapter.toJson(writer, instance.long)
        writer.name("radius")
        floatAdapter.toJson(writer, instance.radius)
        writer.name("expiration_date")
        nullableDateAdapter.toJson(writer, instance.expirationDate)
        writer.name("trigger")
        intAdapter.toJson(writer, instance.trigger)
        writer.name("trigger_on_init")
        nullableBooleanAdapter.toJson(writer, instance.triggerOnInit)
        writer.name("dwell_time")
        // One qualified adapter serves dwell_time, responsiveness and rate_limit, so all three
        // share the encoding chosen by TimeAtMillis.
        nullableTimeAtMillisAdapter.toJson(writer, instance.dwellTime)
        writer.name("responsiveness")
        nullableTimeAtMillisAdapter.toJson(writer, instance.responsiveness)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, instance.limit)
        writer.name("rate_limit")
        nullableTimeAtMillisAdapter.toJson(writer, instance.rateLimit)
        writer.name("message")
        mapOfStringAnyAdapter.toJson(writer, instance.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GeofenceMessage)"
}
