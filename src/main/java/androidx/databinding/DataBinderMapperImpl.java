package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own mapper, which lists the library modules'
 * mappers as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lormeren.video.DataBinderMapperImpl());
    }
}
