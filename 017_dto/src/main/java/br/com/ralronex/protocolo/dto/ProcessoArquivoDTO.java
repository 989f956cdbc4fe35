package br.com.ralronex.protocolo.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ProcessoArquivoDTO {

    @NotNull
    private Long sequencia;
    private String nome;
    private String descricao;
    private Long idArquivo;
    private String urlS3;
    private String identificador;
    private Long sequenciaTramitacao;
    private String usuario;
    private LocalDateTime dataCriacao;

    @JsonIgnore
    public boolean isNew() {
        return sequencia == null;
    }
}
