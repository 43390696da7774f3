package common.component;

/**
 * The password fields' document: the same length limit.
 */
public class PlainDocumentMaxLength1 extends PlainDocumentMaxLength {

	public PlainDocumentMaxLength1(int maxLength) {
		super(maxLength);
	}
}
