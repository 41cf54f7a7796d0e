package xml;

public class XmlParseException extends Exception {
    public XmlParseException(Throwable cause) {
        super(cause);
    }
}
