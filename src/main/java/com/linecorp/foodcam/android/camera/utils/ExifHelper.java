/*
 * Copies camera and GPS metadata between JPEG EXIF headers and ExifInfo/ExifLocation models.
 * Writing uses Android's ExifInterface: setEXIFInfo stages each attribute, hands GPS, date and
 * capture settings to private helpers, and then rewrites the file once with saveAttributes.
 * Reading uses the metadata-extractor library: the two getExifInfo methods walk the parsed
 * directories and route each tag to a reader for that directory, which fills a fresh ExifInfo. The
 * location getters build an ExifLocation from a file path or a content Uri. No state is kept
 * between calls. setEXIFInfo and the file and byte readers log exceptions and return without
 * rethrowing them.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.MediaColumns;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public class ExifHelper {

    /**
     * Raw EXIF tag name passed to ExifInterface.setAttribute for the user comment field.
     */
    public static final String TAG_USER_COMMENT = "UserComment";
    private static final LogObject log = new LogObject("ExifHelper");

    /**
     * Stages attributes on an ExifInterface opened on path, then saves them into that same file. A
     * null exifInfo fails the junit assertion, whose AssertionFailedError is an Error and so
     * escapes the catch below. Any Exception from opening, setting or saving is only logged, and
     * the caller gets no signal of failure.
     */
    public static void setEXIFInfo(String path, ExifInfo exifInfo) {
        Assert.assertNotNull(exifInfo);
        log.debug("exifInfo:" + exifInfo.toString());

        try {
            ExifInterface oldexif = new ExifInterface(path);
            if (exifInfo.exifLocation != null) {
                writeLocation(oldexif, exifInfo.exifLocation);
            }

            // UNDEFINED_VALUE marks fields the reader never filled, so these three tags keep
            // whatever the file already holds. For focalLength, the float field and the int
            // constant both convert to the same float, so the comparison still matches the
            // default.
            if (exifInfo.flash != ExifInfo.UNDEFINED_VALUE) {
                oldexif.setAttribute(ExifInterface.TAG_FLASH, Integer.toString(exifInfo.flash));
            }
            if (exifInfo.whiteBalance != ExifInfo.UNDEFINED_VALUE) {
                oldexif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, Integer.toString(exifInfo.whiteBalance));
            }
            if (exifInfo.focalLength != ExifInfo.UNDEFINED_VALUE) {
                oldexif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, Float.toString(exifInfo.focalLength));
            }
            // Size and orientation are written every time, so unset defaults reach the file as
            // "0". Orientation in degrees goes through toExifOrientation, so 90 becomes
            // ORIENTATION_ROTATE_90.
            oldexif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, Integer.toString(exifInfo.imageHeight));
            oldexif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, Integer.toString(exifInfo.imageWidth));
            oldexif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(toExifOrientation(exifInfo.getOrientation())));

            // Make, model and comment are set even when empty, which replaces any existing values
            // with the model's strings.
            oldexif.setAttribute(ExifInterface.TAG_MAKE, exifInfo.make);
            oldexif.setAttribute(ExifInterface.TAG_MODEL, exifInfo.model);

            oldexif.setAttribute(TAG_USER_COMMENT, exifInfo.userComment);

            writeDateTime(oldexif, exifInfo);
            writeCaptureSettings(oldexif, exifInfo);
            HandyProfiler profiler = new HandyProfiler(log);
            profiler.tick();
            // This call must come last, because setAttribute only changes the in-memory copy and
            // saveAttributes rewrites the image file with all staged tags.
            oldexif.saveAttributes();
            profiler.tockWithInfo("Exif info save completed!!");
        }
        catch(Exception ex) {
            log.warn(ex);
        }
    }

    /**
     * Sets the EXIF DateTime to the moment of saving, in the colon-separated year:month:day
     * hour:minute:second layout, using the device clock and default time zone.
     */
    private static void writeDateTime(ExifInterface exif, ExifInfo exifInfo) {
        Date currentDate = new Date();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
        exif.setAttribute(ExifInterface.TAG_DATETIME, dateFormat.format(currentDate));
    }

    /**
     * Writes f-number, exposure time and ISO only when they are non-blank. The HONEYCOMB guard
     * skips them on API levels where ExifInterface does not define these tag constants.
     */
    private static void writeCaptureSettings(ExifInterface exif, ExifInfo exifInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (StringUtils.isNotBlank(exifInfo.aperture)) {
            exif.setAttribute(ExifInterface.TAG_F_NUMBER, exifInfo.aperture);
        }
        if (StringUtils.isNotBlank(exifInfo.exposureTime)) {
            exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exifInfo.exposureTime);
        }
        if (StringUtils.isNotBlank(exifInfo.iso)) {
            exif.setAttribute(ExifInterface.TAG_ISO, exifInfo.iso);
        }
    }

    /**
     * Writes the GPS group, setting each value only when it is non-blank. An ExifLocation built
     * from a zero coordinate or without altitude therefore leaves the file's existing tags for
     * those values unchanged.
     */
    private static void writeLocation(ExifInterface oldexif, ExifLocation location) {
        if (location == null) {
            return;
        }
        if (StringUtils.isNotBlank(location.processingMethod)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, location.processingMethod);
        }
        writeLatitude(oldexif, location);
        writeLongitude(oldexif, location);
        writeAltitude(oldexif, location);

        if (AppConfig.isDebug()) {
            log.info("=== setLocationAttribute " + location);
        }
    }

    private static void writeLatitude(ExifInterface oldexif, ExifLocation location) {
        if (StringUtils.isNotBlank(location.latitude)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, location.latitude);
        }
        if (StringUtils.isNotBlank(location.latitudeRef)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.latitudeRef);
        }
    }

    private static void writeLongitude(ExifInterface oldexif, ExifLocation location) {
        if (StringUtils.isNotBlank(location.longitude)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, location.longitude);
        }
        if (StringUtils.isNotBlank(location.longitudeRef)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.longitudeRef);
        }
    }

    /**
     * The altitude tags exist in ExifInterface only from GINGERBREAD, so older devices skip them.
     */
    private static void writeAltitude(ExifInterface oldexif, ExifLocation location) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return;
        }
        if (StringUtils.isNotBlank(location.altitude)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, location.altitude);
        }
        if (StringUtils.isNotBlank(location.altitudeRef)) {
            oldexif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, location.altitudeRef);
        }
    }

    /**
     * Maps a rotation in degrees to an ExifInterface orientation constant. The remainder is first
     * shifted into 0..359, so 450 becomes 90 and -90 becomes 270. Anything that is not a multiple
     * of 90, such as 45, falls back to ORIENTATION_NORMAL.
     */
    static int toExifOrientation(final int orientation) {
        int ret = orientation % 360;
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90, which needs the +360 to
        // reach 270.
        ret = ret < 0 ? ret += 360 : ret;
        switch (ret) {
            case 0:
                return ExifInterface.ORIENTATION_NORMAL;
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * Resolves a location for an image Uri. A file Uri reads EXIF straight from its path. Other
     * Uris are queried through the ContentResolver and only the first row is used. Returns null
     * when the query gives no cursor or no rows, when neither a path nor coordinates are found, or
     * when reading the file fails.
     */
    public static ExifLocation getExifLocationFromUri(ContentResolver cr, Uri uri) {
        ExifLocation ret = null;
        if(uri.getScheme().equals("file")) {
            ret = getExifLocationFromFile(uri.getPath());
        }
        else {
            final Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                if (!cursor.moveToNext()) {
                    cursor.close();
                    return ret;
                }
                // If the row exposes the file path column, the EXIF in that file is read;
                // otherwise the row's own latitude and longitude columns are scanned.
                final int index = cursor.getColumnIndex(MediaColumns.DATA);
                if (index > 0) {
                    final String path = cursor.getString(index);
                    cursor.close();
                    ret = getExifLocationFromFile(path);
                }
                else {
                    final String[] columns = cursor.getColumnNames();

                    // Both coordinates must be non-zero to count, so a row with a missing column
                    // or a latitude of exactly 0 leaves ret null.
                    double latitude = 0D;
                    double longitude = 0D;
                    for(int i = 0; i < columns.length; i++) {
                        if(columns[i].equals("latitude")) {
                            latitude = cursor.getDouble(i);
                        } else if(columns[i].equals("longitude")) {
                            longitude = cursor.getDouble(i);
                        }
                    }

                    cursor.close();

                    if(latitude != 0D && longitude != 0D) {
                        // The provider string of this Location becomes the ExifLocation's
                        // processingMethod. Its zero altitude and zero time leave those fields
                        // null.
                        Location location = new Location("google");
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                        ret = new ExifLocation(location);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reads the GPS tags of a file through ExifInterface into string fields. A null filename or an
     * unreadable file gives null.
     */
    public static ExifLocation getExifLocationFromFile(String filename) {
        ExifLocation ret = null;
        if (filename != null) {
            try {
                ret = new ExifLocation(new ExifInterface(filename));
            } catch (Exception ex) {
                log.warn(ex);
            }
        }
        return ret;
    }

    /**
     * Parses the file with metadata-extractor and fills a fresh ExifInfo from the IFD0, Exif
     * SubIFD and GPS directories. A null name or an error still returns an ExifInfo, holding the
     * defaults plus anything read before the error.
     */
    public static ExifInfo getExifInfoFromFile(String filename) {
        ExifInfo ret = new ExifInfo();

        if (filename != null) {
            HandyProfiler profiler = new HandyProfiler(log);
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            try {
                fis = new FileInputStream(filename);
                bis = new BufferedInputStream(fis);

                Metadata metadata = ImageMetadataReader.readMetadata(bis);
                // The streams are closed as soon as parsing finishes, and the finally block closes
                // them again through closeSafely for the failure path. Closing these stream types
                // twice has no further effect.
                fis.close();
                bis.close();

                for (Directory directory : metadata.getDirectories()) {
                    if (directory instanceof ExifIFD0Directory) {
                        for (Tag tag : directory.getTags()) {
                            // Each tag is read in its own try, so one malformed tag, such as a
                            // non-numeric orientation description, does not stop the remaining
                            // tags.
                            try {
                                readIfd0Tag(tag, ret);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (directory instanceof ExifSubIFDDirectory) {
                        for (Tag tag : directory.getTags()) {
                            try {
                                readExifSubIfdTag(tag, ret);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (directory instanceof GpsDirectory) {
                        // GPS comes from the library's decoded GeoLocation rather than per-tag
                        // strings, so only latitude and longitude are kept, and ExifLocation
                        // converts them to EXIF rationals. A directory without a usable position
                        // is skipped.
                        GeoLocation geoLocation = ((GpsDirectory) directory).getGeoLocation();
                        if (geoLocation == null) {
                            continue;
                        }
                        ret.exifLocation = new ExifLocation(geoLocation);
                        // location is filled only once, so a second GPS directory replaces
                        // exifLocation but not location.
                        if (ret.location == null) {
                            ret.location = new Location(LocationManager.GPS_PROVIDER);
                            ret.location.setLatitude(geoLocation.getLatitude());
                            ret.location.setLongitude(geoLocation.getLongitude());
                        }
                    }
                }
            } catch (Exception e) {
                log.warn(e);
            } finally {
                profiler.tockWithDebug("getExifInfoFromFile");
                FileUtils.closeSafely(fis);
                FileUtils.closeSafely(bis);
            }
        }
        return ret;
    }

    /**
     * Parses an in-memory JPEG the same way as getExifInfoFromFile, with one difference. GPS tags
     * are copied one by one as their text descriptions through readGpsTag instead of through
     * GeoLocation, so location stays null here.
     */
    public static ExifInfo getExifInfoFromImageData(byte[] jpegData) {
        ExifInfo ret = new ExifInfo();

        if (jpegData != null) {
            HandyProfiler profiler = new HandyProfiler(log);
            ByteArrayInputStream bais = new ByteArrayInputStream(jpegData);
            BufferedInputStream bis = new BufferedInputStream(bais);
            try {
                Metadata metadata = ImageMetadataReader.readMetadata(bis);
                bais.close();
                bis.close();

                for (Directory directory : metadata.getDirectories()) {
                    // Here the try wraps every tag, GPS tags included, so a failing tag skips only
                    // itself.
                    for (Tag tag : directory.getTags()) {
                        try {
                            if (directory instanceof ExifIFD0Directory) {
                                readIfd0Tag(tag, ret);
                            } else if (directory instanceof ExifSubIFDDirectory) {
                                readExifSubIfdTag(tag, ret);
                            } else if (directory instanceof GpsDirectory) {
                                readGpsTag(tag, ret);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ex) {
                log.warn(ex);
            } finally {
                profiler.tockWithDebug("getExifInfoFromImageData");
                FileUtils.closeSafely(bais);
                FileUtils.closeSafely(bis);
            }
        }
        return ret;
    }

    /**
     * Copies make, model and orientation from the main image directory. The orientation
     * description must parse as an integer; otherwise the NumberFormatException is caught by the
     * caller's loop and orientation keeps its default.
     */
    private static void readIfd0Tag(Tag tag, ExifInfo ret) {
        switch (tag.getTagType()) {
        case com.drew.metadata.exif.ExifIFD0Directory.TAG_MAKE:
            ret.make = tag.getDescription();
            break;
        case com.drew.metadata.exif.ExifIFD0Directory.TAG_MODEL:
            ret.model = tag.getDescription();
            break;
        case com.drew.metadata.exif.ExifIFD0Directory.TAG_ORIENTATION:
            ret.setOrientation(toExifOrientation(Integer.valueOf(tag.getDescription())));
            break;
        }
    }
    /**
     * Copies capture settings from the Exif SubIFD. Tags not matched here fall through to
     * readImageSizeTag, which handles width and height.
     */
    private static void readExifSubIfdTag(Tag tag, ExifInfo ret) {
        switch (tag.getTagType()) {
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL:
            ret.dateTime = tag.getDescription();
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_ISO_EQUIVALENT:
            ret.iso = tag.getDescription();
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_APERTURE:
            // Every capital F is removed from the description, so "F2.2" would become "2.2", ready
            // to be written back as the f-number tag.
            ret.aperture = tag.getDescription().replace("F", "");
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXPOSURE_TIME:
            ret.exposureTime = tag.getDescription();
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_FLASH:
            ret.flash = parseFlash(tag);
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_FOCAL_LENGTH:
            ret.focalLength = parseFocalLength(tag);
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_WHITE_BALANCE_MODE:
            ret.whiteBalance = parseWhiteBalance(tag);
            break;
        default:
            readImageSizeTag(tag, ret);
            break;
        }
    }

    private static void readImageSizeTag(Tag tag, ExifInfo ret) {
        switch (tag.getTagType()) {
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH:
            ret.imageWidth = parseImageDimension(tag);
            break;
        case com.drew.metadata.exif.ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT:
            ret.imageHeight = parseImageDimension(tag);
            break;
        }
    }

    /**
     * Creates exifLocation on the first GPS tag seen, whatever its type. An image with any GPS tag
     * therefore gets a non-null exifLocation even if it has no coordinates. Each field holds the
     * library's text description of its tag.
     */
    private static void readGpsTag(Tag tag, ExifInfo ret) {
        if (ret.exifLocation == null) {
            ret.exifLocation = new ExifLocation();
        }
        switch (tag.getTagType()) {
        case com.drew.metadata.exif.GpsDirectory.TAG_ALTITUDE_REF:
            ret.exifLocation.altitudeRef = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_ALTITUDE:
            ret.exifLocation.altitude = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_LATITUDE_REF:
            ret.exifLocation.latitudeRef = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_LATITUDE:
            ret.exifLocation.latitude = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_LONGITUDE_REF:
            ret.exifLocation.longitudeRef = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_LONGITUDE:
            ret.exifLocation.longitude = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_PROCESSING_METHOD:
            ret.exifLocation.processingMethod = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_TIME_STAMP:
            ret.exifLocation.timeStamp = tag.getDescription();
            break;
        case com.drew.metadata.exif.GpsDirectory.TAG_DATE_STAMP:
            ret.exifLocation.dateStamp = tag.getDescription();
            break;
        }
    }

    /**
     * Any description other than the exact text "Flash did not fire" counts as fired and gives 1;
     * a null description also gives 1.
     */
    private static int parseFlash(Tag tag) {
        return "Flash did not fire".equals(tag.getDescription()) ? 0 : 1;
    }

    /**
     * " mm" becomes a space, which Float.parseFloat trims as surrounding whitespace, so "4.2 mm"
     * parses to 4.2. Unparseable text logs and returns 0. A null description throws before the try
     * and is caught by the tag loop.
     */
    private static float parseFocalLength(Tag tag) {
        String raw = tag.getDescription().replace(" mm", " ");
        float ret = 0;
        try {
            ret = Float.parseFloat(raw);
        }
        catch(Exception ex) {
            log.warn(ex);
        }
        return ret;
    }

    /**
     * Strips the " pixels" suffix, so "4032 pixels" yields 4032; anything unparseable logs and
     * yields 0.
     */
    private static int parseImageDimension(Tag tag) {
        int ret = 0;
        String raw = tag.getDescription().replace(" pixels", "");
        try {
            ret = Integer.parseInt(raw);
        }
        catch(Exception ex) {
            log.warn(ex);
        }
        return ret;
    }

    /**
     * Only the exact text "Auto white balance" maps to 0; every other description, manual modes
     * included, maps to 1.
     */
    private static int parseWhiteBalance(Tag tag) {
        return "Auto white balance".equals(tag.getDescription()) ? 0 : 1;
    }

}
