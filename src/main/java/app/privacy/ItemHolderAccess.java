package app.privacy;

/**
 * What a row holder may be given to reach its adapter's owner; ItemHolder takes it and keeps none.
 */
public interface ItemHolderAccess {
}
