/*
 * Lombok @Data bean pairing a ZipSituacaoEnum state with error text, progress, file id, name and
 * S3 URL.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.enums.ZipSituacaoEnum;

import lombok.Data;

@Data
public class ProcessoZipStatusDTO {

    private ZipSituacaoEnum situacao;
    private String erro;
    private Long idArquivo;
    private String progresso;
    private String nome;
    private String urlS3;

}
