package br.com.ralronex.protocolo.dto;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AssinaturaLoteDTO {
    private String rsql;
    private String password;
    private Boolean isAllSelected = Boolean.FALSE;


    private List<Long> selectedIds = new ArrayList<>();
    private List<Long> unselectedIds = new ArrayList<>();

    // Returned as an extra condition to append to an existing filter
    public String getRsql() {
        // Null or empty yields an empty string, so callers can append the result without checking
        // it first.
        if (Strings.isNullOrEmpty(rsql)) return "";
        return " and ".concat(rsql);
    }
}
