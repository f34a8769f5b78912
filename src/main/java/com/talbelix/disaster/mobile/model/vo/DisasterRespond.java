/*
 * Response part of a report: an emergency-response object and a photo list that starts empty. Both
 * are replaceable through setters, and NON_EMPTY drops the list from JSON while it is empty.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾情响应 (request part of a Report); the photo list starts empty.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class DisasterRespond implements Serializable {

    private static final long serialVersionUID = 4297854922299696208L;

    private ContingencyreRespond contingencyreRespond;

    /**
     * The annotation names DisasterPhoto as the element type, which the erased List type does not
     * carry at run time.
     */
    @BeanUtil.ClassType(clazz = DisasterPhoto.class)
    private List<DisasterPhoto> disasterPhotos = new ArrayList<DisasterPhoto>();

    public DisasterRespond() {

    }

    public ContingencyreRespond getContingencyreRespond() {
        return contingencyreRespond;
    }

    public void setContingencyreRespond(ContingencyreRespond contingencyreRespond) {
        this.contingencyreRespond = contingencyreRespond;
    }

    public List<DisasterPhoto> getDisasterPhotos() {
        return disasterPhotos;
    }

    /**
     * Replaces the list outright; passing null makes getDisasterPhotos return null instead of an
     * empty list.
     */
    public void setDisasterPhotos(List<DisasterPhoto> disasterPhotos) {
        this.disasterPhotos = disasterPhotos;
    }

}
