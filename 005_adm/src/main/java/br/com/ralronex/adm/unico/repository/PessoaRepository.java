/*
 * Read-only access to Pessoa records, including the RSQL queries it inherits. Searches return
 * pages, while lookups by CPF/CNPJ return lists because one number can match several rows. Only
 * the basic-projection lookup is cached.
 */
package br.com.ralronex.adm.unico.repository;

import br.com.ralronex.adm.repository.RsqlRepository;
import br.com.ralronex.adm.unico.domain.Pessoa;
import br.com.ralronex.adm.unico.dto.PessoaBasicDTO;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface PessoaRepository extends ReadOnlyRepository<Pessoa, Long>, RsqlRepository<Pessoa, Long> {

    static final String PESSOA_BASIC_CACHE_ID = "br.com.ralronex.adm.unico.cache.PessoaBasicCache";

    Page<Pessoa> findByFullText(@Param("text") String text, @Param("tipoPessoa") TipoPessoa tipoPessoa, Pageable pageable);

    Page<Pessoa> findByFullText(@Param("text") String text, Pageable pageable);

    List<Pessoa> findByCnpjCpf(String cpf);

    /**
     * The constructor expression builds PessoaBasicDTO with only id, cnpjCpf and nome, without
     * loading whole entities. Results stay cached per cpf until the entry is evicted.
     */
    @Query(value = "select new br.com.ralronex.adm.unico.dto.PessoaBasicDTO(p.id, p.cnpjCpf, p.nome)"
            + " from Pessoa p where p.cnpjCpf = :cpf")
    @Cacheable(PESSOA_BASIC_CACHE_ID)
    List<PessoaBasicDTO> findBasicDTOByCnpjCpf(@Param("cpf") String cpf);

    List<Pessoa> findByCnpjCpfAndInativoFalse(String cnpjCpf);

    /**
     * Each space in the input becomes a wildcard after accents are stripped and case is lowered,
     * so "Ab 12" becomes "%ab%12%" and matches any matricula holding those pieces in that order. A
     * null tipoPessoa turns the type filter off. Inactivity is checked against both 'N' and false.
     */
    @Query(value = "Select p from Pessoa p "
            + " where unaccent(LOWER(p.matricula)) like CONCAT('%',LOWER(REPLACE(unaccent(:text), ' ', '%' )),'%')"
            + " and (:tipoPessoa is null or p.tipoPessoa = :tipoPessoa) "
            + "  and (p.inativo = 'N' or p.inativo = false) and (p.matricula IS NOT NULL)"
            + " order by p.nome")
    Page<Pessoa> findMatricula(@Param("text") String text, @Param("tipoPessoa") TipoPessoa tipoPessoa, Pageable pageable);

}
