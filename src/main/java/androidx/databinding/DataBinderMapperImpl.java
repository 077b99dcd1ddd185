package androidx.databinding;

/** The app's merged mapper: its own module's, which lists the others it depends on. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brivonia.listener.DataBinderMapperImpl());
    }
}
